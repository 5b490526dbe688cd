/*
 * ListView adapter for payment channel rows, each with an icon, a title, an optional recommended
 * label and a radio button. It keeps a single selected index. setSelectedPosition changes that
 * index and calls notifyDataSetChanged, so getView redraws each visible row's radio from it. Each
 * row view is inflated once and reused through the ViewHolder kept in its tag.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.List;

public class PayChannelAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used in getView only to obtain the LayoutInflater for new rows.
     */
    private Context context;
    /**
     * May be null; getCount then reports 0 and getItem returns null.
     */
    private List<CashierInfo.PayChannel> channels;
    /**
     * Index of the checked row, starting at the first row; -1 means no row is checked. It is not
     * clamped to the list size, so an index past the end checks nothing.
     */
    private int selectedPosition = 0;
    /**
     * True by default, which makes setSelectedPosition toggle; false makes it always assign.
     */
    private boolean singleSelect = true;

    /**
     * Both arguments are replaced by their ZeusTransformUtils-wrapped forms before the fields are
     * set. The context also passes through wrapperContext.
     */
    public PayChannelAdapter(Context context, List<CashierInfo.PayChannel> channels) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        channels = (List) ZeusTransformUtils.wrapperContextForParams(channels, List.class, "jaldalix.plugin.union");
        this.context = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
        this.channels = channels;
    }

    /**
     * Changes only how later setSelectedPosition calls behave; the current selection is kept.
     */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "3c0d119fd8d84686fb94e9acfbad8d56");
        if (result != null) {
            return (Integer) result.result;
        }
        if (channels == null) {
            return 0;
        }
        return channels.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Example with singleSelect true: while row 2 is selected, setSelectedPosition(2) sets -1 and
     * unchecks every row, and a following setSelectedPosition(3) checks row 3. With singleSelect
     * false, repeating setSelectedPosition(2) keeps row 2 checked.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (PatchProxy.proxy(new Object[]{new Integer(selectedPosition)}, this, changeQuickRedirect, false,
                "aca2e60fdfe56b634cd32d194f95044a") != null) {
            return;
        }
        if (singleSelect) {
            if (this.selectedPosition == selectedPosition) {
                this.selectedPosition = -1; // undo select
            } else {
                this.selectedPosition = selectedPosition;
            }
        } else {
            this.selectedPosition = selectedPosition;
        }
        // Needed so the ListView calls getView again and every radio matches the new index;
        // without it, stale checks stay on screen.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect,
                false, "81b589f1ff6ee3dbcfbb04eda1ff8df3");
        if (result != null) {
            return (Object) result.result;
        }
        // Out-of-range positions and a null list give null instead of throwing. getView then skips
        // the title, icon and label setup for that row.
        if (position < 0 || channels == null || position >= channels.size()) {
            return null;
        }
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this,
                changeQuickRedirect, false, "541ab8cacb2e9f8c80c267935d5d3e2d");
        if (result != null) {
            return (View) result.result;
        }
        // Only a fresh row inflates the layout and looks up its children. A recycled convertView
        // takes its ViewHolder back from the tag set below.
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = ((View) ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.union_sdk_pay_core_item_pay_channel, "layout", "union_sdk_pay_core_item_pay_channel"), parent, false, "jaldalix.plugin.union"));
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) ZeusTransformUtils.preCheckCast(convertView.findViewById(ZeusTransformUtils.mapRes(R.id.iv_pay_icon, "id", "iv_pay_icon")), ImageView.class, "jaldalix.plugin.union");
            viewHolder.title = (TextView) ZeusTransformUtils.preCheckCast(convertView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_pay_title, "id", "tv_pay_title")), TextView.class, "jaldalix.plugin.union");
            viewHolder.recommendLabel = (TextView) ZeusTransformUtils.preCheckCast(convertView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_recommend, "id", "tv_recommend")), TextView.class, "jaldalix.plugin.union");
            viewHolder.radioButton = (RadioButton) ZeusTransformUtils.preCheckCast(convertView.findViewById(ZeusTransformUtils.mapRes(R.id.rb_pay, "id", "rb_pay")), RadioButton.class, "jaldalix.plugin.union");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) ZeusTransformUtils.preCheckCast(convertView.getTag(), ViewHolder.class, "jaldalix.plugin.union");
        }

        // The radio drawable is set on every bind, for fresh and recycled rows alike.
        viewHolder.radioButton.setButtonDrawable(ZeusTransformUtils.mapRes(R.drawable.union_sdk_pay_core_drawable_radio_button, "drawable", "union_sdk_pay_core_drawable_radio_button"));
        Object item = getItem(position);
        if (ZeusTransformUtils.instanceOf(item, CashierInfo.PayChannel.class)) {
            // payType 0 and 1 each choose their own title string and bundled icon drawable. Glide,
            // bound to the row view, loads the drawable into the icon view.
            if (((CashierInfo.PayChannel) ZeusTransformUtils.preCheckCast(item, CashierInfo.PayChannel.class, "jaldalix.plugin.union")).payType == 0) {
                viewHolder.title.setText(ZeusTransformUtils.mapRes(R.string.union_sdk_pay_core_alipay, "string", "union_sdk_pay_core_alipay"));
                Glide.with(convertView)
                        .load(ZeusTransformUtils.getResources(parent, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.union_sdk_pay_core_icon_alipay, "drawable", "union_sdk_pay_core_icon_alipay")))
                        .into(viewHolder.icon);
            } else if (((CashierInfo.PayChannel) ZeusTransformUtils.preCheckCast(item, CashierInfo.PayChannel.class, "jaldalix.plugin.union")).payType == 1) {
                viewHolder.title.setText(ZeusTransformUtils.mapRes(R.string.union_sdk_pay_core_wechat_pay, "string", "union_sdk_pay_core_wechat_pay"));
                Glide.with(convertView)
                        .load(ZeusTransformUtils.getResources(parent, "jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.union_sdk_pay_core_icon_wechat_pay, "drawable", "union_sdk_pay_core_icon_wechat_pay")))
                        .into(viewHolder.icon);
            }
            // The label is shown or hidden on every bind, so a recycled row never keeps the
            // previous channel's recommended label.
            if (((CashierInfo.PayChannel) ZeusTransformUtils.preCheckCast(item, CashierInfo.PayChannel.class, "jaldalix.plugin.union")).recommended) {
                viewHolder.recommendLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.recommendLabel.setVisibility(View.GONE);
            }
        }

        // The checked state comes only from selectedPosition; for example, at -1 every row is
        // unchecked.
        if (selectedPosition == position) {
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }
        return convertView;
    }

    /**
     * Child views of one row, cached in the row's tag so findViewById runs once per inflated view.
     * The private constructor still lets the enclosing adapter create instances.
     */
    public static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView recommendLabel;
        RadioButton radioButton;

        private ViewHolder() {}
    }
}
