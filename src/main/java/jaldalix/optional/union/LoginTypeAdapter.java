/*
 * Shows a list of login ways as RecyclerView rows whose layout is chosen by how many entries there
 * are, each row showing an icon looked up from the entry's code and its message as the title.
 * onCreateViewHolder picks the layout and makes the adapter the click listener of every row,
 * bindItem fills the row and stores its position as the view tag, and onClick reads that tag back
 * and passes it to the registered ItemClickListener. A null list is treated as empty throughout.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.List;

public class LoginTypeAdapter extends RecyclerView.Adapter<LoginTypeAdapter.LoginWayViewHolder>  implements View.OnClickListener{
    /**
     * May be null; getItemCount then reports 0 and bindItem returns early, so no row is ever
     * bound.
     */
    private List<ErrorInfo> items;
    private ItemClickListener clickListener = null;

    public LoginTypeAdapter(List<ErrorInfo> items) {
        this.items = (List) ZeusTransformUtils.wrapperContextForParams(items,List.class,"jaldalix.plugin.union");
    }

    @Override
    public LoginTypeAdapter.LoginWayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // the item layout depends on how many login ways are shown
        int layoutId = ZeusTransformUtils.mapRes(R.layout.item_login_way_two,"layout","item_login_way_two") ;
        if (items != null ){
            switch (items.size()){
                case 1:
                    layoutId = ZeusTransformUtils.mapRes(R.layout.item_login_way_one,"layout","item_login_way_one") ;
                    break ;
                case 2:
                    layoutId = ZeusTransformUtils.mapRes(R.layout.item_login_way_two,"layout","item_login_way_two") ;
                    break ;
                case 3:
                    layoutId = ZeusTransformUtils.mapRes(R.layout.item_login_way_three,"layout","item_login_way_three") ;
                    break ;
            }
        }
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(parent.getContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union");
        View itemView = ZeusTransformUtils.inflate(LayoutInflater.from(context), layoutId, parent, false,"jaldalix.plugin.union");
        LoginWayViewHolder viewHolder = new LoginWayViewHolder(itemView);
        // One listener serves every row, so onClick cannot tell rows apart by identity and relies
        // on the Integer tag that bindItem sets on itemView.
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LoginTypeAdapter.LoginWayViewHolder holder, int position) {

        bindItem(holder, position);

    }

    public void bindItem(LoginWayViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        // get(position) throws if position is out of range; the null check below only covers a
        // null entry in the list.
        ErrorInfo item = (ErrorInfo) ZeusTransformUtils.preCheckCast(items.get(position),ErrorInfo.class,"jaldalix.plugin.union");
        if (item == null) {
            return;
        }
        // The divider is shown only on the first of exactly two rows; this code never hides it, so
        // it keeps whatever visibility the layout gives it in every other case.
        if (items != null && items.size() == 2 && position == 0) {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.icon.setImageDrawable(loadIcon(item.code));
        holder.title.setText(item.message);
        // The tag must be an Integer, because onClick casts it to Integer and unboxes it into the
        // index it reports.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public static class LoginWayViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        View divider;
        public LoginWayViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.icon_login_way,"id","icon_login_way")),ImageView.class,"jaldalix.plugin.union");
            title = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_login_way,"id","tv_login_way")),TextView.class,"jaldalix.plugin.union");
            divider = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.line,"id","line"));
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if(clickListener!=null && tag != null){
            // getTag() returns the position stored at bind time, so the index is where the row was
            // when last bound.
            clickListener.onItemClick(v,(Integer) ZeusTransformUtils.preCheckCast(tag,Integer.class,"jaldalix.plugin.union"));
        }
    }
    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = (ItemClickListener) ZeusTransformUtils.wrapperContextForParams(clickListener,ItemClickListener.class,"jaldalix.plugin.union");
    }
    public interface ItemClickListener {
        void onItemClick(View view, int index);
    }

    private Drawable loadIcon(int channel) {
        // Icons are loaded with the application context from UnionSdkManager rather than the
        // row's context, and PlatformIcons maps the entry's code to a drawable.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union");
        return PlatformIcons.getPlatformIcon(context, channel);
    }
}
