/*
 * Shows the title items of one GiftTitleGroup as a RecyclerView list and reports taps by adapter
 * position. Each item's selected flag picks its row layout: selected items use the received layout
 * with an icon, and other items use the not-received layout with text only. Binding sets the title
 * text and styles the row as highlighted or plain by comparing the row position with the group's
 * type. It also installs a click listener that forwards the row's current position. setTitleGroup
 * swaps the data and redraws every row.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

public class GiftTitleAdapter extends RecyclerView.Adapter<GiftTitleAdapter.GiftTitleViewHolder> {
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View type codes returned by getItemViewType; createItemViewHolder and GiftTitleViewHolder
     * read them to choose the layout and the views to look up.
     */
    public static final int VIEW_TYPE_RECEIVED = 0;
    public static final int VIEW_TYPE_NOT_RECEIVED = 1;
    /**
     * May be null or hold a null item list. getItemCount then reports 0, so RecyclerView does not
     * ask for any position.
     */
    private GiftTitleGroup titleGroup;

    /**
     * Receives the tapped row's adapter position. While it is null, taps are ignored.
     */
    private DataCallback<Integer> onItemClickListener;

    public GiftTitleAdapter(GiftTitleGroup titleGroup) {
        this.titleGroup = titleGroup;
    }

    public void setTitleGroup(GiftTitleGroup titleGroup) {
        if (PatchProxy.proxy(new Object[]{titleGroup}, this, changeQuickRedirect, false, "59e4087804209ac90b2e21a4b59f4169") != null) {
			return;
		}
		this.titleGroup = titleGroup;
        // notifyDataSetChanged rebinds every row instead of computing which rows changed.
        notifyDataSetChanged();
    }

    public GiftTitleGroup getTitleGroup() {
        return titleGroup;
    }

    public void setOnItemClickListener(DataCallback<Integer> onItemClickListener) {
        if (PatchProxy.proxy(new Object[]{onItemClickListener}, this, changeQuickRedirect, false, "cb2b41fa7b5da2c6ff7b7779f5c1342d") != null) {
			return;
		}
		// The listener is passed through the plugin's parameter wrapper before it is stored.
		this.onItemClickListener = (DataCallback) ZeusTransformUtils.wrapperContextForParams(onItemClickListener, DataCallback.class, "jaldalix.plugin.union");
    }

    @Override
    public int getItemCount() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "22046986f84768605620b9a78a99c025");
		if (proxyResult != null) {
			return (Integer) proxyResult.result;
		}
		// A null group and a null item list both count as zero rows, as does a new
		// GiftTitleGroup(2) with no items added.
		return titleGroup == null || titleGroup.getItems() == null ? 0 : titleGroup.getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, "49bcb035e2d03dbb99d0e07ea2fbf908");
		if (proxyResult != null) {
			return (Integer) proxyResult.result;
		}
		// The type depends only on the item's selected flag. Changing an item's selection needs a
		// notify call before the row switches layout.
		GiftTitleGroup.GiftTitleItem item = titleGroup.getItems().get(position);
        if (item.isSelected()) {
            return VIEW_TYPE_RECEIVED;
        }

        return VIEW_TYPE_NOT_RECEIVED;
    }


    @Override
    public GiftTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "f47e72a34822de7a325f39f2a313d598");
		if (proxyResult != null) {
			return (GiftTitleViewHolder) proxyResult.result;
		}
		return createItemViewHolder(parent, viewType);
    }

    public GiftTitleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "f47e72a34822de7a325f39f2a313d598");
		if (proxyResult != null) {
			return (GiftTitleViewHolder) proxyResult.result;
		}
		View view = null;

        if (viewType == VIEW_TYPE_RECEIVED) {
            // Both layouts are inflated through a plugin-wrapped context of the parent with
            // attachToRoot false, leaving RecyclerView to attach the row itself.
            view = ZeusTransformUtils.inflate(LayoutInflater.from((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(parent.getContext(), "jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union")),
                    ZeusTransformUtils.mapRes(R.layout.item_osdk_union_task_game_cp_gift_title_received,"layout","item_osdk_union_task_game_cp_gift_title_received"),
                    parent, false, "jaldalix.plugin.union");
        } else if (viewType == VIEW_TYPE_NOT_RECEIVED) {
            view = ZeusTransformUtils.inflate(LayoutInflater.from((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(parent.getContext(), "jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union")),
                    ZeusTransformUtils.mapRes(R.layout.item_osdk_union_task_game_cp_gift_title_not_received,"layout","item_osdk_union_task_game_cp_gift_title_not_received"),
                    parent, false, "jaldalix.plugin.union");
        }

        return new GiftTitleViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(GiftTitleViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "255928dfe104c4cf25e7947febb94f64") != null) {
			return;
		}
		bindItemView(holder, position);
    }

    public void bindItemView(GiftTitleViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "dba9f1b194f39a57d8875b3e216d23de") != null) {
			return;
		}
		// Null or empty text clears whatever text a recycled holder already shows.
		GiftTitleGroup.GiftTitleItem item = titleGroup.getItems().get(position);
        if (!TextUtils.isEmpty(item.getText())) {
            holder.titleView.setText(item.getText());
        } else {
            holder.titleView.setText("");
        }
        // Highlighting compares the row position, not the item, with the group's type. In a group
        // of type 1, only the row at position 1 gets the highlight background and selected text
        // color; every other row gets no background and the not-selected color.
        if (titleGroup.matchesType(position)) {
            holder.itemView.setBackground(ResourceHelper.getDrawable2(ZeusTransformUtils.mapRes(R.drawable.osdk_union_task_shape_bg_item_game_cp_gift_title,"drawable","osdk_union_task_shape_bg_item_game_cp_gift_title")));
            holder.titleView.setTextColor(ResourceHelper.getColor2(ZeusTransformUtils.mapRes(R.color.osdk_union_task_item_game_cp_gift_title_selected_color,"color","osdk_union_task_item_game_cp_gift_title_selected_color")));

            // The icon is set only for selected items, and those are the rows built with the
            // received layout. iconView is therefore non-null here, while not-received rows have
            // no icon view.
            if (item.isSelected()) {
                holder.iconView.setImageDrawable(ResourceHelper.getDrawable2(ZeusTransformUtils.mapRes(R.drawable.osdk_union_task_icon_game_cp_gift_title_icon_selected,"drawable","osdk_union_task_icon_game_cp_gift_title_icon_selected")));
            }
        } else {
            // The background must be cleared because recycled holders may still carry the
            // highlight from an earlier position.
            holder.itemView.setBackground(null);
            holder.titleView.setTextColor(ResourceHelper.getColor2(ZeusTransformUtils.mapRes(R.color.osdk_union_task_item_game_cp_gift_title_not_selected_color,"color","osdk_union_task_item_game_cp_gift_title_not_selected_color")));

            if (item.isSelected()) {
                holder.iconView.setImageDrawable(ResourceHelper.getDrawable2(ZeusTransformUtils.mapRes(R.drawable.osdk_union_task_icon_game_cp_gift_title_icon_not_selected,"drawable","osdk_union_task_icon_game_cp_gift_title_icon_not_selected")));
            }
        }
        // A new listener is installed on every bind. It reads getAdapterPosition at click time, so
        // moved rows report their current index, and a row being removed reports
        // RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "d59c13180169d87cd7480ae4735a2dfe") != null) {
					return;
				}
				if (onItemClickListener != null) {
                    onItemClickListener.accept(holder.getAdapterPosition());
                }
            }
        });
    }


    /**
     * Holds the views of one row. Which fields are filled depends on the viewType given at
     * creation.
     */
    public static class GiftTitleViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public int viewType;

        public GiftTitleViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;

            // Received rows fill both iconView and titleView. Not-received rows leave iconView
            // null, and any other viewType leaves both fields null.
            if (viewType == VIEW_TYPE_RECEIVED) {
                this.iconView = (ImageView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.iv_item_game_cp_gift_title_icon_received,"id","iv_item_game_cp_gift_title_icon_received")),ImageView.class,"jaldalix.plugin.union");
                this.titleView = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_item_game_cp_gift_title_received,"id","tv_item_game_cp_gift_title_received")),TextView.class,"jaldalix.plugin.union");
            } else if (viewType == VIEW_TYPE_NOT_RECEIVED) {
                this.iconView = null;
                this.titleView = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_item_game_cp_gift_title_not_received,"id","tv_item_game_cp_gift_title_not_received")),TextView.class,"jaldalix.plugin.union");
            }
        }
    }
}
