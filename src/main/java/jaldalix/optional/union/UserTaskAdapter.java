/*
 * RecyclerView adapter that shows a list of UnionTextInfo items, one
 * item_osdk_union_task_game_cp_gift row each. The list comes from the constructor or from
 * setItems, which redraws everything, and getItemCount treats a null list as empty.
 * onCreateViewHolder inflates a row, TaskViewHolder keeps its two text views and image view, and
 * onBindViewHolder fills them with the item's title, content and an image that ImageLoader loads
 * from the item's action text.
 */
package jaldalix.optional.union;

import android.content.Context;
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

import java.util.List;

/**
 * 用户任务游戏礼包列表Adapter
 */
public class UserTaskAdapter extends RecyclerView.Adapter<UserTaskAdapter.TaskViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder is never called to read
     * from it.
     */
    private List<UnionTextInfo> items;

    public UserTaskAdapter(List<UnionTextInfo> items) {
        this.items = ((List<UnionTextInfo>) ZeusTransformUtils.wrapperContextForParams(items,
                List.class,
                "jaldalix.plugin.union"));
    }

    public void setItems(List<UnionTextInfo> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false,
                "4751b5bd54674751323392d40153bb5a") != null) {
            return;
        }
        this.items = ((List<UnionTextInfo>) ZeusTransformUtils.wrapperContextForParams(items,
                List.class,
                "jaldalix.plugin.union"));
        // Rebinds every row, since no per-item change is reported.
        notifyDataSetChanged();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this,
                changeQuickRedirect, false, "bbacfb59bb88fd9d115c6bc480374110");
        if (result != null) {
            return (TaskViewHolder) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from( ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(parent.getContext(),
                "jaldalix.plugin.union"),Context.class,
                "jaldalix.plugin.union")));
        // attachToRoot is false: the parent only supplies layout parameters, and RecyclerView
        // attaches the row view itself.
        View view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.item_osdk_union_task_game_cp_gift,
                "layout",
                "item_osdk_union_task_game_cp_gift"),
                parent,
                false,
                "jaldalix.plugin.union");

        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false,
                "d13bcde9329946d9f31019e664b55a0b") != null) {
            return;
        }
        // RecyclerView passes a position from 0 to getItemCount() - 1, so items is non-null and
        // the index is in range here.
        UnionTextInfo item = ((UnionTextInfo) ZeusTransformUtils.preCheckCast(items.get(position),UnionTextInfo.class,
                "jaldalix.plugin.union"));

        holder.nameView.setText(item.getTitle());
        holder.countView.setText(item.getContent());

        // The item's action text is passed as the image URL, and the default gift icon is used as
        // both placeholder and error image.
        ImageLoader.loadImage( ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(holder.itemView.getContext(),
                "jaldalix.plugin.union"),Context.class,
                "jaldalix.plugin.union")),
                holder.iconView,
                item.getActionText(),
                ZeusTransformUtils.mapRes(R.drawable.osdk_union_task_icon_game_cp_gift_default_icon,
                "drawable",
                "osdk_union_task_icon_game_cp_gift_default_icon"));
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "806177dc0d86ff279ec7c22f44e7fdaf");
        if (result != null) {
            return (Integer) result.result;
        }
        // A null list reports zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView countView;
        public ImageView iconView;

        /**
         * The three lookups run once per holder, so each bind only sets content on the kept views.
         */
        public TaskViewHolder(View itemView) {
            super(itemView);
            nameView = ((TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_item_game_cp_gift_name,
                    "id",
                    "tv_item_game_cp_gift_name")),TextView.class,
                    "jaldalix.plugin.union"));
            countView = ((TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_item_game_cp_gift_icon_count,
                    "id",
                    "tv_item_game_cp_gift_icon_count")),TextView.class,
                    "jaldalix.plugin.union"));
            iconView = ((ImageView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.iv_item_game_cp_gift_icon_image,
                    "id",
                    "iv_item_game_cp_gift_icon_image")),ImageView.class,
                    "jaldalix.plugin.union"));
        }
    }
}
