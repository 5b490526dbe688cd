/*
 * Feeds a RecyclerView with one row per stored account, followed by one trailing row for adding a
 * new account. The caller supplies the list through setAccounts. getItemCount and getItemViewType
 * size the list as accounts plus one and mark the last position as the add row. onCreateViewHolder
 * inflates the matching layout, and bindAccountView fills only the account rows. Each
 * AccountViewHolder sends clicks back through the two listeners given to the adapter: a tap on the
 * delete icon goes to the delete callback with the row position, and every other tap goes to the
 * item listener.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoricalAccountAdapter extends RecyclerView.Adapter<HistoricalAccountAdapter.AccountViewHolder> {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Starts empty, so before any accounts are set getItemCount reports a single row, the add row.
     */
    private List<UserInfoData> accounts = new ArrayList<>() ;
    private ViewItemClickListener itemClickListener;
    private IntResultCallback deleteListener;
    /**
     * Taken from the Activity passed to the constructor and used to get a LayoutInflater whenever
     * rows are created.
     */
    private Context context;
    /**
     * View type codes compared in getItemViewType, createAccountViewHolder and bindAccountView.
     * Account rows use 0 and the trailing row uses 1, so the two values must stay different.
     */
    private static int historicalViewType = 0;
    
    private static int addAccountViewType = 1;

    /**
     * Both listeners and the Activity go through the plugin's wrapper helpers before being stored,
     * and the context field is derived from the wrapped Activity.
     */
    public HistoricalAccountAdapter(ViewItemClickListener itemClickListener, IntResultCallback deleteListener, Activity activity) {
        this.deleteListener = (IntResultCallback) ZeusTransformUtils.wrapperContextForParams(deleteListener,IntResultCallback.class, "jaldalix.plugin.union");
         this.itemClickListener = (ViewItemClickListener) ZeusTransformUtils.wrapperContextForParams(itemClickListener,ViewItemClickListener.class, "jaldalix.plugin.union");
         Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
         this.context = (Context) ZeusTransformUtils.wrapperContext(wrappedActivity, "jaldalix.plugin.union");
    }

    /**
     * Replaces the list reference as a whole. Nothing here notifies the RecyclerView, so callers
     * must follow with a notify call for the rows to change. A null list would make getItemCount
     * throw.
     */
    public void setAccounts(List<UserInfoData> accounts) {
        if (PatchProxy.proxy(new Object[]{accounts}, this, changeQuickRedirect, false, "03759b6b9eafd1a8d93e91572224f116") != null) {
            return;
        }
        this.accounts = (List<UserInfoData>) ZeusTransformUtils.wrapperContextForParams(accounts,List.class, "jaldalix.plugin.union");
    }

    /**
     * Hands the work to createAccountViewHolder. When the patch redirect yields a result, that
     * holder is returned instead.
     */
    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "7e1a387fc485928937ff976a708e8fbe");
        if (result != null) {
            return (AccountViewHolder) result.result;
        }
        return createAccountViewHolder(parent, viewType);
    }    
    /**
     * Any view type other than the account type falls through to the add-account layout. That
     * holder gets a null delete callback, so a click reported as the delete id on it is ignored.
     */
    public AccountViewHolder createAccountViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "7e1a387fc485928937ff976a708e8fbe");
        if (result != null) {
            return (AccountViewHolder) result.result;
        }
        // Account rows receive both listeners, so their delete icon can report the row position.
        if(viewType == historicalViewType) {
              return new AccountViewHolder((View) ZeusTransformUtils.inflate(LayoutInflater.from(this.context),
                                                ZeusTransformUtils.mapRes(R.layout.item_historical_account,"layout", "item_historical_account")
                                        ,parent, false, "jaldalix.plugin.union"), itemClickListener, deleteListener);
        }

        return new AccountViewHolder((View) ZeusTransformUtils.inflate(LayoutInflater.from(this.context),
                                    ZeusTransformUtils.mapRes( R.layout.item_add_new_account,"layout", "item_add_new_account"), parent, false, "jaldalix.plugin.union"), itemClickListener, null);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "5fc1d1c681d8cf26a1c506dced8c871b") != null) {
            return;
        }
        bindAccountView((AccountViewHolder) ZeusTransformUtils.preCheckCast(holder,AccountViewHolder.class, "jaldalix.plugin.union"),position);
    }
    /**
     * Does nothing for the add row. Only rows whose view type is the account type are filled, from
     * the account at the same position.
     */
    public void bindAccountView(AccountViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "c8d143f99fdad63db4ceec027a183ede") != null) {
            return;
        }
        if(holder.getItemViewType() == historicalViewType){
            // The position indexes accounts directly. This holds because account rows occupy
            // positions 0 to size minus 1 and the add row comes after them.
            UserInfoData userInfo = (UserInfoData) ZeusTransformUtils.preCheckCast(accounts.get(position),UserInfoData.class, "jaldalix.plugin.union");
            Context context =(Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(holder.itemView.getContext(),"jaldalix.plugin.union"),Context.class, "jaldalix.plugin.union");
            Drawable drawable = PlatformIcons.getPlatformIcon(context,userInfo.loginType);
            // When no icon exists for the login type, or the layout has no image view, the avatar
            // keeps whatever the layout or a recycled row left there.
            if(drawable != null ){
                if (holder.avatarView != null){
                    holder.avatarView.setImageDrawable(drawable);
                }
            }
            holder.lastLoginTimeView.setText(TimeFormatUtils.formatRelativeTime(context, userInfo.loginTime, Locale.ENGLISH));
            
            // For userType 2 the mobile number is shown when present, falling back to the nickname
            // when it is null or empty. Every other user type shows the nickname. Example:
            // userType 2 with an empty mobile shows the nickname.
            if(userInfo.userType==2){
                if (TextUtils.isEmpty(userInfo.mobile)) {
                    holder.nicknameView.setText(userInfo.nickname);
                }
                 else {
                    holder.nicknameView.setText(userInfo.mobile);
                 }
            }
            else{
                holder.nicknameView.setText(userInfo.nickname);
            }

            // Only the row at adapter position 0 shows the recent tag, and the rest hide it. Both
            // branches set visibility because holders are recycled and would otherwise keep a
            // previous row's state.
            if(holder.getAdapterPosition()==0){
                   holder.recentlyTagView.setVisibility(View.VISIBLE);
            } 
            else{
                   holder.recentlyTagView.setVisibility(View.GONE);
            }
            
            // The last-game line is hidden for the account that is currently logged in, and also
            // when no game name is stored. Otherwise the string resource is formatted with the
            // game name. The text is also cleared so a recycled row carries no stale name.
            if(userInfo.isCurrentLogin || TextUtils.isEmpty(userInfo.lastLoginGameName)){
                holder.lastLoginGameView.setText("");
                holder.lastLoginGameView.setVisibility(View.GONE);
                 
            }else{
                
                String str = String.format(context.getString(
                    ZeusTransformUtils.mapRes(R.string.union_sdk_switch_account_last_login_game,"string","union_sdk_switch_account_last_login_game")),
                    userInfo.lastLoginGameName);
                holder.lastLoginGameView.setText(str);
                holder.lastLoginGameView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6278b09d9d096e8b756c18a03efa2964");
        if (result != null) {
            return (Integer) result.result;
        }
        // Adds one row beyond the accounts for the add-account entry. Example: 3 accounts give 4
        // rows, where positions 0 to 2 are accounts and position 3 is the add row.
        return accounts.size() + 1;
    }
    @Override
	public int getItemViewType(int position) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "0911fd52a5dfe785deef7eaa466bc001");
		if (result != null) {
			return (Integer) result.result;
		}
		// The position equal to the list size is the trailing row. With an empty list, position 0
		// is the add row and the only row.
		if (position == this.accounts.size()) {
			return addAccountViewType;
		} else {
			return historicalViewType;
		}
	}

    /**
     * Holder shared by both row types. Views missing from a layout come back null from
     * findViewById, which is why the delete button and the avatar are null-checked.
     */
    public static class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

         ImageView avatarView;
         TextView nicknameView;
         TextView lastLoginTimeView;
         ImageView deleteButton;
         TextView recentlyTagView;
         TextView lastLoginGameView;

        /**
         * Null for the add row, as passed by createAccountViewHolder.
         */
        IntResultCallback deleteListener;
        ViewItemClickListener itemClickListener;

        AccountViewHolder(View itemView, ViewItemClickListener itemClickListener, IntResultCallback deleteListener) {
            super(itemView);
            this.itemClickListener = (ViewItemClickListener) ZeusTransformUtils.wrapperContextForParams(itemClickListener,ViewItemClickListener.class, "jaldalix.plugin.union");
            this.deleteListener = (IntResultCallback) ZeusTransformUtils.wrapperContextForParams(deleteListener,IntResultCallback.class, "jaldalix.plugin.union");
            avatarView = (ImageView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.img_icon,"id", "img_icon")),ImageView.class, "jaldalix.plugin.union");
            nicknameView = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_nickname,"id", "tv_nickname")),TextView.class, "jaldalix.plugin.union");
            lastLoginTimeView = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_last_login_time,"id", "tv_last_login_time")),TextView.class, "jaldalix.plugin.union");
            deleteButton = (ImageView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.img_delete_account,"id", "img_delete_account")),ImageView.class, "jaldalix.plugin.union");
            recentlyTagView = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_recently,"id", "tv_recently")),TextView.class, "jaldalix.plugin.union");
            lastLoginGameView = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_last_login_game,"id", "tv_last_login_game")),TextView.class, "jaldalix.plugin.union");


            // The delete icon, when the layout has one, and the whole row share this holder as
            // their click listener, so onClick tells them apart by view id.
            if(deleteButton != null){
                deleteButton.setOnClickListener(this);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "cb9ec7ae8aa46db63b0d95072c584b19") != null) {
                return;
            }
            // Compares against the same mapped resource id used to find the button. Positions come
            // from getAdapterPosition, so they reflect the row's current place in the adapter.
            if(v.getId() == ZeusTransformUtils.mapRes(R.id.img_delete_account,"id", "img_delete_account")){
                if(deleteListener != null){
                    deleteListener.onResult(this.getAdapterPosition());
                }
            }else{
                // itemClickListener is not null-checked. For the add row, the reported position
                // equals the number of accounts.
                itemClickListener.onItemClick(v, this.getAdapterPosition());
            }
        }
        
    }
    
}
