/*
 * Lays out login ways as a row of icons in a RecyclerView, using one item layout for every entry.
 * bindItem sets each icon's drawable from the entry's code, stores the position as the icon's tag
 * and makes the adapter its click listener; onClick reads that tag and passes the index to the
 * registered IconClickListener. A spacer view follows every icon except the last. A null list is
 * treated as empty.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.List;

public class LoginIconAdapter extends RecyclerView.Adapter<LoginIconAdapter.LoginIconViewHolder> implements View.OnClickListener {


    private final List<ErrorInfo> items;

    private IconClickListener clickListener = null;


    public LoginIconAdapter(List<ErrorInfo> items) {
        this.items = (List) ZeusTransformUtils.wrapperContextForParams(items,List.class,"jaldalix.plugin.union");
    }

    @Override
    public LoginIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(parent.getContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union");
        View itemView = ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(R.layout.union_sdk_account_item_login_way_new,"layout","union_sdk_account_item_login_way_new"), parent, false,"jaldalix.plugin.union");
        // No listener is attached to itemView here; bindItem puts it on the icon instead, so only
        // taps on the icon are reported.
        LoginIconViewHolder viewHolder = new LoginIconViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LoginIconAdapter.LoginIconViewHolder holder, int position) {

        bindItem(holder, position);

    }

    public void bindItem(LoginIconViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        ErrorInfo item = (ErrorInfo) ZeusTransformUtils.preCheckCast(items.get(position),ErrorInfo.class,"jaldalix.plugin.union");
        if (item == null) {
            return;
        }
        // The position goes into the icon's tag so that onClick, which one shared listener
        // handles, can report which entry was tapped.
        holder.icon.setTag(position);
        holder.icon.setImageDrawable(loadIcon(item.code));
        holder.icon.setOnClickListener(this);
        // the last icon has no spacer after it
        if ((position + 1) == items.size()) {
            holder.stub.setVisibility(View.GONE);
        } else {
            holder.stub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The tag is an Integer set in bindItem and is unboxed here into the index passed to
            // the listener.
            clickListener.onItemClick(v, (Integer) ZeusTransformUtils.preCheckCast(v.getTag(),Integer.class,"jaldalix.plugin.union"));
        }
    }

    public void setItemClickListener(IconClickListener clickListener) {
        this.clickListener = (IconClickListener) ZeusTransformUtils.wrapperContextForParams(clickListener,IconClickListener.class,"jaldalix.plugin.union");
    }

    public interface IconClickListener {
        void onItemClick(View view, int index);
    }

    public static class LoginIconViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        View stub;

        public LoginIconViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.icon,"id","icon")),ImageView.class,"jaldalix.plugin.union");
            stub = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.stub,"id","stub"));
        }

    }

    /**
     * Codes 1 to 4 each map to their own drawable; any other value, including 0 or a negative
     * code, falls through to the more drawable, so every entry always gets an icon.
     */
    private Drawable loadIcon(int channel) {
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union");
        switch (channel) {
            case 1:

                return (Drawable) ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.union_sdk_account_ic_device_new,"drawable","union_sdk_account_ic_device_new"));

            case 2:

                return (Drawable) ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.union_sdk_account_ic_mobile_new,"drawable","union_sdk_account_ic_mobile_new"));

            case 3:

                return (Drawable) ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.union_sdk_account_ic_tt_new,"drawable","union_sdk_account_ic_tt_new"));

            case 4:


                return (Drawable) ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.union_sdk_account_ic_dy_new,"drawable","union_sdk_account_ic_dy_new"));
            default:
                return (Drawable) ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getDrawable(ZeusTransformUtils.mapRes(R.drawable.union_sdk_account_ic_more_new,"drawable","union_sdk_account_ic_more_new"));
        }
    }
}
