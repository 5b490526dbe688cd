/*
 * Shows the accounts that have logged in before, lets the user pick one, enter the game with it,
 * open the full login page, or remove one, and reports a cancel to the host. onViewCreated creates
 * the view model, observes its account list, switch, remove and current-user results, and then
 * asks for a reload. onAccountsLoaded fills the shared accountList, selects its first entry and
 * sends the tokens to a second view model, whose records are merged back by applyLastLoginInfo.
 * The history popup and its adapter are built lazily on the first tap and work on the same
 * accountList, while selectedUser tracks the account shown in the header. The fragment registers
 * itself as a back interceptor in onResume and removes itself in onDestroy.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.DeleteAccountDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.RecyclerLinearLayoutManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel.SwitchAccountViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProvider;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SwitchAccountFragment extends BaseLoginFragment implements View.OnClickListener, LoginActivity.BackInterceptor {
    /**
     * Static patch hook checked at the top of every method. When PatchProxy.proxy returns a
     * non-null result, the method returns at once, handing back that result where it has a return
     * value, and the body below is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Only the size comparison in onAccountsLoaded reads this threshold. The sublist taken there
     * uses a literal count.
     */
    private int maxAccounts = 6;  // 默认最大账号数量为6个
    private ImageView backImage;
    private ImageView showAllIcon;
    private TextView nicknameText;
    private ImageView accountIcon;
    private TextView lastLoginTipText;
    private TextView lastLoginTimeText;
    private RelativeLayout currentAccountLayout;
    private TextView moreText;
    private Button enterGameButton;
    /**
     * Stays null until showAccountPopup runs for the first time, so every notify outside that
     * method checks it first.
     */
    private HistoricalAccountAdapter accountAdapter;
    private SwitchAccountViewModel viewModel;
    private SwitchAccountRepositoryImpl accountDataSource;
    private ViewModelProvider.Factory viewModelFactory;
    /**
     * The account whose nickname, icon and times fill the header. It is set by selectAccount and
     * by a popup item click. handleLoginResult, onUserProfileResult, isCurrentAccount and the
     * enter-game branch read it without a null check, so they need an account to have been
     * selected first.
     */
    private UserInfoData selectedUser;
    /**
     * Built once by showAccountPopup. Its non-null state is also what keeps the popup's observer,
     * listeners and adapter from being created a second time.
     */
    private PopupWindow historyPopup;
    private ViewItemClickListener itemClickListener;
    private IntResultCallback deleteListener;
    private ImageView logoImage;
    private TextView titleText;

    private ImageView closeImage;
    private TextView lastLoginGameText;
    private String statusText = "success";
    public final int initialValue = 0;
    public String baseUrl = "https://sdk.example";

    /**
     * Built directly with new in onViewCreated rather than through a ViewModelProvider. It
     * receives the token ids from submitAccountTokens and returns records that fill in the
     * last-login details.
     */
    private TaskListViewModel accountRepository;

    /**
     * Makes sure the tokens are submitted at most once per successful result. onAccountListResult
     * sets it to true on SUCCESS and back to false on ERROR, so a later submission can try again
     * after a failure.
     */
    private boolean accountsLoaded = false;

    /**
     * The first entry of the first non-empty account load, flagged as the current login.
     * onAccountDeleted compares its userId with the removed account.
     */
    private UserInfoData currentUser;

    /**
     * Read from the fragment arguments in onCreate. Only when it is true is the back arrow bound
     * and shown.
     */
    private boolean isSwitchAccount = false;



    /**
     * The single list shared by the header logic, the popup listeners and the adapter, which
     * receives it through setAccounts. After every change the adapter is notified.
     */
    private List<UserInfoData> accountList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every method starts with this patch-hook check. A non-null proxy result skips the rest
        // of the method.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "5aac289984e12067d3ba88cf66edadc7") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // When the fragment has no argument bundle, isSwitchAccount keeps its default of false and
        // no back arrow appears.
        if (getArguments() != null) {
            isSwitchAccount = getArguments().getBoolean("is_switch_account", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult _hasResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "3b99c672859ca72ffb60d27b18c56427");
        if (_hasResult != null) {
            return (View) _hasResult.result;
        }
        // Inflates through ZeusTransformUtils with the plugin package name. Every layout, id and
        // drawable below is mapped from its R constant plus its type and name before use.
        View view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_switch_account, "layout", "fragment_switch_account"), container, false, "jaldalix.plugin.union");
        // backImage is looked up only in this branch, so it stays null whenever isSwitchAccount is
        // false.
        if (isSwitchAccount) {
            backImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
            backImage.setOnClickListener(this);
            backImage.setVisibility(View.VISIBLE);
        }
        showAllIcon = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_show_all_count, "id", "img_show_all_count")), ImageView.class, "jaldalix.plugin.union");
        showAllIcon.setImageResource(ZeusTransformUtils.mapRes(R.drawable.icon_down, "drawable", "icon_down"));
        nicknameText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_nickname, "id", "tv_nickname")), TextView.class, "jaldalix.plugin.union");
        accountIcon = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.iv_account_icon, "id", "iv_account_icon")), ImageView.class, "jaldalix.plugin.union");
        lastLoginTipText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_last_login_tip, "id", "tv_last_login_tip")), TextView.class, "jaldalix.plugin.union");
        lastLoginTimeText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_last_login_time, "id", "tv_last_login_time")), TextView.class, "jaldalix.plugin.union");
        currentAccountLayout = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.rl_current_acount, "id", "rl_current_acount")), RelativeLayout.class, "jaldalix.plugin.union");
        currentAccountLayout.setOnClickListener(this);
        moreText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_more, "id", "tv_more")), TextView.class, "jaldalix.plugin.union");
        moreText.setOnClickListener(this);
        enterGameButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_enter_game, "id", "btn_enter_game")), Button.class, "jaldalix.plugin.union");
        enterGameButton.setOnClickListener(this);
        closeImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeImage.setOnClickListener(this);
        logoImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_logo, "id", "img_logo")), ImageView.class, "jaldalix.plugin.union");
        titleText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title_text, "id", "tv_title_text")), TextView.class, "jaldalix.plugin.union");
        lastLoginGameText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_last_login_game, "id", "tv_last_login_game")), TextView.class, "jaldalix.plugin.union");



        // The text title is hidden, and the logo image takes its place in the header.
        titleText.setVisibility(View.GONE);
        logoImage.setVisibility(View.VISIBLE);

        // Loads the configured logo URL into logoImage and passes the bundled logo drawable along
        // with it.
        ImageLoader.loadImage(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), logoImage, CloudManager.getInstance().getLogoUrl(), ZeusTransformUtils.mapRes(R.drawable.logo, "drawable", "logo"));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "ca48e369aaf5063880f3d1e3bb97573d") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // 初始化ViewModel
        accountDataSource = new SwitchAccountRepositoryImpl();

        viewModelFactory = new SwitchAccountViewModelFactory(accountDataSource);
        viewModel = (SwitchAccountViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(this, viewModelFactory)
                .get(SwitchAccountViewModel.class), SwitchAccountViewModel.class, "jaldalix.plugin.union");

        // Cleared so that the next account emission goes through the first-load branch of
        // onAccountsLoaded, which fills the list and picks the current user again.
        accountList.clear();

        // Observe account data
        viewModel.getAccountList().observe(this, new Observer() {
            public static ChangeQuickRedirect patchRedirect;
            public void handleResource(Resource<List<UserInfoData>> listResource) {
                if (PatchProxy.proxy(new Object[]{listResource}, this, patchRedirect, false, "d17dcc5120c96265a64d58d1a9fe7471") != null) {
                    return;
                }
                onAccountsLoaded(listResource);
            }

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "a94e3c944bc9a5925ec475de6f4ef060") != null) {
                    return;
                }
                handleResource((Resource) ZeusTransformUtils.preCheckCast(obj, Resource.class, "jaldalix.plugin.union"));
            }

        });

        // Switch results, started by the enter-game button, are passed to
        // onUserProfileResult.
        viewModel.getSwitchAccountResult().observe(this, new Observer() {
            public static ChangeQuickRedirect patchRedirect;
            public void handleResource(Resource<SwitchAccountResponse> switchAccountResponseResource) {
                if (PatchProxy.proxy(new Object[]{switchAccountResponseResource}, this, patchRedirect, false, "3be36e370028429fbe86dd4c882d3244") != null) {
                    return;
                }
                onUserProfileResult(switchAccountResponseResource);
            }

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "e47e78014e087177dbc168da15572ed8") != null) {
                    return;
                }
                handleResource((Resource) ZeusTransformUtils.preCheckCast(obj, Resource.class, "jaldalix.plugin.union"));
            }

        });

        // Results of removeUser, which the enter-game button calls, are passed to
        // handleLoginResult.
        viewModel.getRemoveAccountResult().observe(this, new Observer() {
            public static ChangeQuickRedirect patchRedirect;
            public void handleResource(Resource<LoginResponse> loginResponseResource) {
                if (PatchProxy.proxy(new Object[]{loginResponseResource}, this, patchRedirect, false, "9851360d73bc8331f99b11f35be04131") != null) {
                    return;
                }
                handleLoginResult(loginResponseResource);
            }

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "4924dbddf0a3b1d2f2b6fc52de4f716d") != null) {
                    return;
                }
                handleResource((Resource) ZeusTransformUtils.preCheckCast(obj, Resource.class, "jaldalix.plugin.union"));
            }

        });



        // All three observers are registered before the reload is requested, so the loaded list
        // reaches onAccountsLoaded.
        viewModel.reloadAccounts();

        // A second view model, loaded with token ids by submitAccountTokens. Each of its emissions
        // goes to onAccountListResult, which also hides the loading indicator.
        accountRepository = new TaskListViewModel(new LoginListRepository());
        accountRepository.getTaskResults().observe(this, new Observer() {
            public static ChangeQuickRedirect patchRedirect;
            public void handleResource(Resource<TaskInfo> accountResult) {
                if (PatchProxy.proxy(new Object[]{accountResult}, this, patchRedirect, false, "46d8e4807fd88f5f7b72ea12cba6c698") != null) {
                    return;
                }
                onAccountListResult(accountResult);
            }

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "e5845829f23c9a714e15e7d57f7fb700") != null) {
                    return;
                }
                handleResource((Resource) ZeusTransformUtils.preCheckCast(obj, Resource.class, "jaldalix.plugin.union"));
            }

        });

        AccountTracker.trackPageShow(3);

    }



    /**
     * Collects the token of every account with a non-zero ttUserId and hands them to
     * accountRepository as task ids. It does nothing for a null or empty list, or once
     * accountsLoaded is already true.
     */
    private void submitAccountTokens(List accounts) {
        if (PatchProxy.proxy(new Object[]{accounts}, this, patchRedirect, false, "b44495202f79b3d856dc7a198fdd09ab") != null) {
            return;
        }
        // The list passes through ZeusTransformUtils.wrapperContextForParams before it is used,
        // and the rest of the method works on what that returns.
        accounts = (List) ZeusTransformUtils.wrapperContextForParams(accounts, List.class, "jaldalix.plugin.union");

        if (accounts == null || accounts.isEmpty() || accountsLoaded) {
            return;
        }

        List<String> tokenTaskIds = new ArrayList<>();

        for (Object account : accounts) {
            if (ZeusTransformUtils.instanceOf(account, UserInfoData.class)) {
                UserInfoData user = (UserInfoData) ZeusTransformUtils.preCheckCast(account, UserInfoData.class, "jaldalix.plugin.union");
                // The filter uses ttUserId, but the value collected is the token. For example,
                // accounts with ttUserId 0, 5 and 9 produce two ids, the tokens of the last two
                // accounts.
                if (user.ttUserId != 0) {
                    tokenTaskIds.add(String.valueOf(user.token));
                }
            }
        }

        // The loading indicator is shown only when at least one id was queued. onAccountListResult
        // hides it again when a result arrives.
        if (!tokenTaskIds.isEmpty()) {
            accountRepository.setTaskIds(tokenTaskIds);

            refreshLoginActivity();
        }

    }

    private void onAccountListResult(Resource<TaskInfo> accountResult) {
        if (PatchProxy.proxy(new Object[]{accountResult}, this, patchRedirect, false, "3359ec98d3378afc684a3ca8a14c3a46") != null) {
            return;
        }
        // Hides the loading indicator for every emission, including null and LOADING, so whatever
        // refreshLoginActivity showed does not stay visible.
        resetLoginActivity();
        if (accountResult == null) {
            return;
        }

        switch (accountResult.status) {
            case SUCCESS:
                TaskInfo taskInfo = (TaskInfo) ZeusTransformUtils.preCheckCast(accountResult.data, TaskInfo.class, "jaldalix.plugin.union");
                if (taskInfo != null && taskInfo.data != null) {
                    // The returned records are turned into a map keyed by id and merged into
                    // accountList by applyLastLoginInfo.
                    applyLastLoginInfo(LoginRecordUtils.toMapById(taskInfo.data.loginList));
                }
                // Set even when taskInfo or its data is null, so a success without records still
                // blocks any further submission.
                accountsLoaded = true;
                break;
            case ERROR:
                accountsLoaded = false;
                break;
            case LOADING:
                break;
        }


    }

    /**
     * Copies the last-played game name, and any later login time, from the record map onto each
     * account except the current login. Afterwards it refreshes the adapter.
     */
    private void applyLastLoginInfo(Map map) {
        if (PatchProxy.proxy(new Object[]{map}, this, patchRedirect, false, "fb8bd6ccd2d303d3c5e2fed472571a76") != null) {
            return;
        }
        map = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        if (map == null) {
            return;
        }
        if (accountList == null || accountList.isEmpty()) {
            return;
        }

        for (Object accountObj : accountList) {
            if (ZeusTransformUtils.instanceOf(accountObj, UserInfoData.class)) {
                UserInfoData account = (UserInfoData) ZeusTransformUtils.preCheckCast(accountObj, UserInfoData.class, "jaldalix.plugin.union");
                // The lookup uses the boxed ttUserId as the key, so it finds a record only when
                // the map's keys are equal to that boxed value. Otherwise it returns null and the
                // account is left unchanged.
                RecordItem lastLoginInfo = (RecordItem) ZeusTransformUtils.preCheckCast(map.get(account.ttUserId), RecordItem.class, "jaldalix.plugin.union");

                // The current login is skipped, which matches updateLastLoginGame never showing a
                // game line for it.
                if (!account.isCurrentLogin && lastLoginInfo != null) {
                    account.lastLoginGameName = lastLoginInfo.appName;
                    // loginTime can only move forward. A stored 100 with a record of 150 becomes
                    // 150, while a record of 90 leaves it at 100.
                    if (account.loginTime < lastLoginInfo.loginTime) {
                        account.loginTime = lastLoginInfo.loginTime;
                    }
                }
            }
        }

        // The adapter is still null when the popup has never been opened. The header is not
        // refreshed here.
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the loading indicator only when the host is a LoginActivity that is not finishing.
     * Otherwise it does nothing.
     */
    private void refreshLoginActivity() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "09b58450a19d91ee50a72fe17031eb63") != null) {
            return;
        }
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (activity != null && !activity.isFinishing() && ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union");
            loginActivity.showLoading();
        }
    }

    /**
     * Mirror of refreshLoginActivity that hides the indicator under the same conditions.
     */
    private void resetLoginActivity() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3ff8f8c8c8a2c7444737ea22c2f66c00") != null) {
            return;
        }
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (activity != null && !activity.isFinishing() && ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            LoginActivity loginActivity = (LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union");
            loginActivity.hideLoading();
        }
    }








    /**
     * Passes the remove result, accountList and the loginType of selectedUser to
     * AccountResponseManager. selectedUser must be non-null here.
     */
    private void handleLoginResult(Resource<LoginResponse> result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "b0239dac6492b53d624b757be8092982") != null) {
            return;
        }
        int loginType = selectedUser.loginType;
        AccountResponseManager.getInstance().handleLoginResult(this, result, accountList, loginType);
    }

    /**
     * Copies the mobile number and the bound platform screen names from the switch response onto
     * selectedUser. It then always passes the result on to
     * AccountResponseManager.handleSwitchAccountResult, even when the result or its data is null.
     */
    private void onUserProfileResult(Resource<SwitchAccountResponse> result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "b0928e0cf13bd7a1b1a9195a11e00b7b") != null) {
            return;
        }
        if (result != null && result.data != null && ((SwitchAccountResponse) ZeusTransformUtils.preCheckCast(result.data, SwitchAccountResponse.class, "jaldalix.plugin.union")).data != null) {
            selectedUser.mobile = ((SwitchAccountResponse) ZeusTransformUtils.preCheckCast(result.data, SwitchAccountResponse.class, "jaldalix.plugin.union")).data.mobile;

            // 有手机号时，用户类型改为2
            selectedUser.userType = TextUtils.isEmpty(selectedUser.mobile)? selectedUser.userType : 2;

            // These flags record whether any connect entry matched each of the two platform
            // families. Any family that did not match has its name cleared after the loop.
            boolean awemeBound = false;
            boolean toutiaoBound = false;

            if (((SwitchAccountResponse) ZeusTransformUtils.preCheckCast(result.data, SwitchAccountResponse.class, "jaldalix.plugin.union")).data.connects != null) {

                for (int i = 0; i < ((SwitchAccountResponse) ZeusTransformUtils.preCheckCast(result.data, SwitchAccountResponse.class, "jaldalix.plugin.union")).data.connects.size(); i++) {

                    // Each connect entry is read as a Map with a String "platform" and a
                    // "platform_screen_name". The platform value is compared with equals, so every
                    // entry must carry one.
                    Map map = (Map) ZeusTransformUtils.preCheckCast(((SwitchAccountResponse) ZeusTransformUtils.preCheckCast(result.data, SwitchAccountResponse.class, "jaldalix.plugin.union")).data.connects.get(i), Map.class, "jaldalix.plugin.union");
                    // The plain key marks the older flavor and the _v2 key marks the newer one.
                    // When both appear, the later entry wins. For example, a plain key followed by
                    // a _v2 key leaves the screen name from the second entry and the new-version
                    // flag set to true.
                    if (((String) ZeusTransformUtils.preCheckCast(map.get("platform"), String.class, "jaldalix.plugin.union")).equals("aweme")) {
                        awemeBound = true;
                        selectedUser.awemeName = (String) ZeusTransformUtils.preCheckCast(map.get("platform_screen_name"), String.class, "jaldalix.plugin.union");
                        // 属于老版抖音
                        selectedUser.isAwemeNew = false;

                    } else if (((String) ZeusTransformUtils.preCheckCast(map.get("platform"), String.class, "jaldalix.plugin.union")).equals("aweme_v2")) {
                        awemeBound = true;
                        selectedUser.awemeName = (String) ZeusTransformUtils.preCheckCast(map.get("platform_screen_name"), String.class, "jaldalix.plugin.union");
                        // 属于抖音新版
                        selectedUser.isAwemeNew = true;
                    } else if (((String) ZeusTransformUtils.preCheckCast(map.get("platform"), String.class, "jaldalix.plugin.union")).equals("toutiao")) {
                        toutiaoBound = true;
                        selectedUser.toutiaoName = (String) ZeusTransformUtils.preCheckCast(map.get("platform_screen_name"), String.class, "jaldalix.plugin.union");
                        // 属于老版头条
                        selectedUser.isToutiaoNew = false;
                    } else if (((String) ZeusTransformUtils.preCheckCast(map.get("platform"), String.class, "jaldalix.plugin.union")).equals("toutiao_v2")) {
                        toutiaoBound = true;
                        selectedUser.toutiaoName = (String) ZeusTransformUtils.preCheckCast(map.get("platform_screen_name"), String.class, "jaldalix.plugin.union");
                        // 属于头条新版
                        selectedUser.isToutiaoNew = true;
                    }
                }
            }

            // Clearing the name stops a screen name stored earlier from remaining on the user once
            // the response no longer lists that platform.
            if (!awemeBound) {
                selectedUser.awemeName = "";
            }

            if (!toutiaoBound) {
                selectedUser.toutiaoName = "";
            }

        }
        // The activity, view model and updated selectedUser all go to the manager, which handles
        // the rest of the switch flow.
        AccountResponseManager.getInstance().handleSwitchAccountResult(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), result, viewModel, selectedUser);
    }

    /**
     * Runs on getCurrentUser emissions, which showAccountPopup subscribes to. On success it
     * removes the returned account from accountList, signals the activity if it was the current
     * login, then selects the new first account or leaves for the main login page when none are
     * left.
     */
    private void onAccountDeleted(Resource<UserInfoData> result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "184e2fecef9964d88438081eca0184a9") != null) {
            return;
        }
        if (result != null && result.status == Resource.Status.SUCCESS && result.data != null) {
            // Nothing changes unless remove finds an element that equals the returned object.
            if (accountList.remove(result.data)) {
                // Accounts are matched by userId. When the current login is removed, code -100000
                // with currentUser as userInfo is posted on the activity-scoped LoginViewModel.
                if (currentUser != null && ((UserInfoData) ZeusTransformUtils.preCheckCast(result.data, UserInfoData.class, "jaldalix.plugin.union")).userId == currentUser.userId) {
                    // 当前用户删除
                    LoginResponse loginResponse = new LoginResponse();
                    loginResponse.code = -100000;
                    loginResponse.userInfo = currentUser;
                    if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                        LoginViewModel loginViewModel;
                        loginViewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
                                .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
                        loginViewModel.getLoginEvent().setValue(loginResponse);
                    }

                }

                accountAdapter.notifyDataSetChanged();

                // The new first entry becomes the header account. When the list is now empty, the
                // popup is closed and LoginMainFragment opens without arguments, unlike the one
                // opened by openLoginMainFragment.
                if (accountList.size() > 0) {
                    Object first_account = accountList.get(0);
                    selectAccount((UserInfoData) ZeusTransformUtils.preCheckCast(first_account, UserInfoData.class, "jaldalix.plugin.union"));
                } else {

                    dismissPopup();

                    if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                        try {
                            LoginMainFragment accountFragment = new LoginMainFragment();
                            getNavigator().navigate(accountFragment);
                        } catch (Exception e) {
                            // A failed navigation is only printed, and the fragment stays where it
                            // is.
                            e.printStackTrace();
                        }
                    }


                }

            }
        }
    }

    /**
     * Handles account-list emissions. The first SUCCESS fills accountList and marks its first
     * entry as the current login, and later ones only re-select the header account.
     */
    private void onAccountsLoaded(Resource<List<UserInfoData>> resource) {
        if (PatchProxy.proxy(new Object[]{resource}, this, patchRedirect, false, "2d3f29c6ecf1240d45989bec10c386de") != null) {
            return;
        }
        switch (resource.status) {
            case LOADING:
                break;
            case SUCCESS:
                // An empty accountList means this is the first load since onViewCreated cleared
                // it.
                if (accountList.isEmpty()) {

                    if (resource != null) {
                        if (resource.data != null && !((List) ZeusTransformUtils.preCheckCast(resource.data, List.class, "jaldalix.plugin.union")).isEmpty()) {
                            // The first entry of the loaded list counts as the current login. It
                            // is shown in the header before it is stored and flagged.
                            UserInfoData currentUser = (UserInfoData) ZeusTransformUtils.preCheckCast(((List) ZeusTransformUtils.preCheckCast(resource.data, List.class, "jaldalix.plugin.union")).get(0), UserInfoData.class, "jaldalix.plugin.union");
                            selectAccount(currentUser);
                            this.currentUser = currentUser;
                            currentUser.isCurrentLogin = true;

                            // Keeps at most six accounts. Eight loaded accounts become indices 0
                            // to 5, while four are all kept.
                            if (((List) ZeusTransformUtils.preCheckCast(resource.data, List.class, "jaldalix.plugin.union")).size() >= maxAccounts) {
                                accountList.addAll(((List) ZeusTransformUtils.preCheckCast(resource.data, List.class, "jaldalix.plugin.union")).subList(0, 6));
                            } else {
                                accountList.addAll((Collection) ZeusTransformUtils.preCheckCast(resource.data, Collection.class, "jaldalix.plugin.union"));
                            }
                        }


                        // Runs after the list is filled. When the data was empty, accountList
                        // stays empty and submitAccountTokens returns without doing anything.
                        submitAccountTokens(accountList);

                        if (accountAdapter != null) {
                            accountAdapter.notifyDataSetChanged();
                        }
                    }


                } else {
                    // The list is already populated, so the header is refreshed with the account
                    // chosen before, or with the first entry if none was chosen.
                    if (ZeusTransformUtils.instanceOf(accountList.get(0), UserInfoData.class)) {
                        UserInfoData firstAccount = selectedUser == null ? (UserInfoData) ZeusTransformUtils.preCheckCast(accountList.get(0), UserInfoData.class, "jaldalix.plugin.union") : selectedUser;
                        selectAccount(firstAccount);
                    }
                }

                break;
            case ERROR:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "15f9a6c507a3556734c49d9e5c211f00") != null) {
            return;
        }
        // Compares the clicked id against mapped resource ids. The back check is a separate if,
        // but ids cannot match more than one branch.
        int id = v.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            getNavigator().goBack();
        }

        if (id == ZeusTransformUtils.mapRes(R.id.rl_current_acount, "id", "rl_current_acount")) {
            // The popup is anchored at the current-account row and takes the row's measured width.
            showAccountPopup(currentAccountLayout);
        } else if (id == ZeusTransformUtils.mapRes(R.id.tv_more, "id", "tv_more")) {
            openLoginMainFragment();
            AccountTracker.trackMoreClick(1);
        } else if (id == ZeusTransformUtils.mapRes(R.id.btn_enter_game, "id", "btn_enter_game")) {

            // The host activity is told to close only when it implements UnionActionCallback.
            if (ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), UnionActionCallback.class)) {
                ((UnionActionCallback) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), UnionActionCallback.class, "jaldalix.plugin.union")).onClose();
            }

            // Clears the manager's current user and the app-log user, using 0 and an empty name,
            // before tracking the enter event.
            AccountResponseManager.getInstance().setCurrentUser((CachedUserInfo) null);
            AppLogHeaderManager.login(0L, "");

            // The first argument is whether loginType equals 1, and the second is the name
            // AccountTracker gives that type. The event is tracked only when an account is
            // selected.
            if (selectedUser != null) {
                AccountTracker.trackEnterGame(selectedUser.loginType == 1, AccountTracker.getLoginTypeName(selectedUser.loginType));
            }

            // The switch request runs only when accounts exist and one is selected; its result
            // arrives in onUserProfileResult, which logs the account in through removeUser.
            if (accountList != null && !accountList.isEmpty() && selectedUser != null) {
                viewModel.loadUserDetail(selectedUser.userId);
            }

        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            // Posts the cancel only when the activity exists and is not finishing.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                cancelLogin();
            }
        }
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, patchRedirect, false, "454d099882fe3201ddceacb0fdbaa5e6") != null) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // The popup is placed at absolute window coordinates taken from the anchor, so it is
        // dismissed when the configuration changes rather than left at a position taken from the
        // old layout.
        if (historyPopup != null && historyPopup.isShowing()) {
            historyPopup.dismiss();
        }
    }

    /**
     * Builds the item-click and delete callbacks. showAccountPopup calls it once, before creating
     * the adapter, because the adapter's constructor receives both callbacks.
     */
    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d0c92331dfca42dbd933668dc2aeb561") != null) {
            return;
        }
        itemClickListener = new ViewItemClickListener() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onItemClick(View view, int position) {
                if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(position)}, this, patchRedirect, false, "757ec63ff1e44c1849386d6ca1c4a6e1") != null) {
                    return;
                }
                // 检查是否是添加账号项
                if (accountList != null && position == accountList.size()) {
                    openLoginMainFragment();
                    dismissPopup();
                    return;
                }

                // 检查列表是否为空
                if (accountList == null || accountList.isEmpty()) {
                    return;
                }

                // position indexes accountList directly, so the adapter's rows before the extra
                // row must line up one-to-one with the list.
                Object item = accountList.get(position);
                if (ZeusTransformUtils.instanceOf(item, UserInfoData.class)) {

                    UserInfoData user = (UserInfoData) ZeusTransformUtils.preCheckCast(item, UserInfoData.class, "jaldalix.plugin.union");
                    selectedUser = user;

                    // The last-login tip is shown only when the picked account has the same userId
                    // as the first entry.
                    if (isCurrentAccount()) {
                        lastLoginTipText.setVisibility(View.VISIBLE);
                    } else {
                        lastLoginTipText.setVisibility(View.GONE);
                    }
                    updateNickname(user);
                    updateAccountIcon(user);
                    updateLastLoginGame(user);

                    // 更新最后登录时间
                    lastLoginTimeText.setText(TimeFormatUtils.formatRelativeTime((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), user.loginTime, Locale.ENGLISH));
                }
                // Reached for every account row, and also when the item is not a UserInfoData. The
                // extra row has already dismissed the popup and returned.
                dismissPopup();
            }
        };

        // The adapter calls this with a row index, and a DeleteAccountDialog is shown for it.
        deleteListener = new IntResultCallback() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onResult(int index) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(index)}, this, patchRedirect, false, "3b4b9392126d91a4889b6ac6ab835909")!=null) {
                    return;
                }
                DeleteAccountDialog.show((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), new DeleteAccountDialog.DeleteAccountCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // The delete button (onConfirm) passes the account at index to
                        // viewModel.switchUser, whose outcome reaches onAccountDeleted; cancel
                        // keeps it.
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f461b7a79295369de079f1a8edf7c062") != null) {
                            return;
                        }

                        if (accountList == null || accountList.isEmpty()) {
                            return;
                        }

                        Object item = accountList.get(index);
                        UserInfoData userToDelete = (UserInfoData) ZeusTransformUtils.preCheckCast(item, UserInfoData.class, "jaldalix.plugin.union");
                        viewModel.switchUser(userToDelete);
                    }
                }).showDialog();
            }
        };
    }

    /**
     * Makes user the selectedUser and fills the header time, nickname, icon and last-game line
     * from it. A null user leaves everything unchanged.
     */
    private void selectAccount(UserInfoData user) {
        if (PatchProxy.proxy(new Object[]{user}, this, patchRedirect, false, "d598809e584fd3d2710e7369e572cf19") != null) {
            return;
        }
        if (user != null) {
            selectedUser = user;
            lastLoginTimeText.setText(TimeFormatUtils.formatRelativeTime((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), user.loginTime, Locale.ENGLISH));
            updateNickname(user);
            updateAccountIcon(user);
            updateLastLoginGame(user);
        }
    }

    private void updateLastLoginGame(UserInfoData user) {
        if (PatchProxy.proxy(new Object[]{user}, this, patchRedirect, false, "859228a7f0b8bcb36084029a4e43cf1f") != null) {
            return;
        }
        if (user == null || lastLoginGameText == null) {
            return;
        }

        // The line is shown only for accounts other than the current login that have a game name,
        // which is formatted into the string resource template. In every other case the text is
        // cleared.
        if (!user.isCurrentLogin && !TextUtils.isEmpty(user.lastLoginGameName)) {
            String gameTemplate = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                    .getString(ZeusTransformUtils.mapRes(R.string.union_sdk_switch_account_last_login_game, "string", "union_sdk_switch_account_last_login_game"));
            // 格式化显示文本
            String displayText = String.format(gameTemplate, user.lastLoginGameName);
            lastLoginGameText.setText(displayText);
        } else {
            lastLoginGameText.setText("");
        }
    }

    private void showAccountPopup(View anchorView) {
        if (PatchProxy.proxy(new Object[]{anchorView}, this, patchRedirect, false, "bb1610f626d30d5b048f7974873e3090") != null) {
            return;
        }
        // The observer, listeners, adapter and PopupWindow are built only on the first call. Later
        // calls just refresh and show the popup.
        if (historyPopup == null) {
            // Inside the null check, so this observer is added only once. Its emissions drive
            // onAccountDeleted.
            viewModel.getCurrentUser().observe(this, new Observer() {
                public static ChangeQuickRedirect patchRedirect;
                public void handleResource(Resource<UserInfoData> currentUser) {
                    if (PatchProxy.proxy(new Object[]{currentUser}, this, patchRedirect, false, "e4ef5b8ec3a88c98de9fab126c19be11") != null) {
                        return;
                    }
                    onAccountDeleted(currentUser);
                }

                @Override
                public void onChanged(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "1b223f83630b591c99cfc634a9c52d62") != null) {
                        return;
                    }
                    handleResource((Resource) ZeusTransformUtils.preCheckCast(obj, Resource.class, "jaldalix.plugin.union"));
                }

            });
            final View popupView = ZeusTransformUtils.inflate(LayoutInflater.from((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), ZeusTransformUtils.mapRes(R.layout.item_popup_history_account, "layout", "item_popup_history_account"), null, false, "jaldalix.plugin.union");
            final RecyclerView recyclerView = (RecyclerView) ZeusTransformUtils.preCheckCast(popupView.findViewById(ZeusTransformUtils.mapRes(R.id.ry_history_account, "id", "ry_history_account")), RecyclerView.class, "jaldalix.plugin.union");

            // A height of 200dp, converted with the app context, is passed to the custom layout
            // manager.
            int height = DpUtils.dip2px((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 200.0F);
            RecyclerLinearLayoutManager linearLayoutManager = new RecyclerLinearLayoutManager(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), height);
            recyclerView.setLayoutManager(linearLayoutManager);

            // Must run before the adapter is constructed, because the adapter takes
            // itemClickListener and deleteListener.
            initListeners();

            accountAdapter = new HistoricalAccountAdapter(itemClickListener, deleteListener, HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
            accountAdapter.setAccounts(accountList);
            recyclerView.setAdapter(accountAdapter);
            accountAdapter.notifyDataSetChanged();

            // The popup matches the anchor's measured width, and falls back to WRAP_CONTENT when
            // no anchor is given.
            int measuredWidth;
            if (anchorView != null) {
                measuredWidth = anchorView.getMeasuredWidth();
            } else {
                measuredWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            }


            // The last argument makes the popup focusable, and the transparent background set
            // below goes with it.
            historyPopup = new PopupWindow(popupView, measuredWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            ColorDrawable dw = new ColorDrawable(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.transparent, "color", "transparent")));


            historyPopup.setBackgroundDrawable(dw);

            historyPopup.setTouchable(true);
            // Always returns false, so touches are not consumed here and follow the popup's normal
            // handling.
            historyPopup.setTouchInterceptor(new View.OnTouchListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            historyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onDismiss() {


                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "06005067c9e6d63e69dae25ee650c30e") != null) {
                        return;
                    }
                    // Each dismissal scrolls the list back to the top and shows again the buttons
                    // that showAccountPopup hid.
                    recyclerView.smoothScrollToPosition(0);

                    // 恢复显示状态
                    setActionVisibility(View.VISIBLE);
                }

            });

        }

        // Refreshes on every show so edits to accountList made since the last show appear.
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }


        showPopupAt(false, anchorView);

        // 隐藏下方状态
        setActionVisibility(View.INVISIBLE);
    }

    /*
        控制隐藏或显示背景以外的内容
     */
    private void setActionVisibility(int visibility) {
        // Both views are null-checked, so this can run before onCreateView has bound them.
        if (PatchProxy.proxy(new Object[]{visibility}, this, patchRedirect, false, "2f45cacbbb530a6130bb84f711025267") != null) {
            return;
        }
        if (moreText != null) moreText.setVisibility(visibility);
        if (enterGameButton != null) enterGameButton.setVisibility(visibility);
    }

    /*
        撤销PopupWindow弹框
     */
    private void dismissPopup() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "eae3cfb3258881f65678f7ea7384734b") != null) {
            return;
        }
        // Safe to call when the popup was never built or is already closed.
        if (historyPopup != null && historyPopup.isShowing()) {
            historyPopup.dismiss();
        }
    }

    private void openLoginMainFragment() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5961a8fd1de3f26323447f02c8313558") != null) {
            return;
        }
        // Navigates only when the fragment is attached to an activity. The argument key is passed
        // exactly as written, and the fragment is pushed under the tag "LoginMainFragment".
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            try {
                Bundle args = new Bundle();
                args.putBoolean("is_need_shou_back", true);

                Fragment accountFragment = new LoginMainFragment();
                accountFragment.setArguments(args);
                getNavigator().navigate(accountFragment, "LoginMainFragment");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isCurrentAccount() {
        PatchProxyResult _hasResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3748073f610f510ae407500f733ebc74");
        if (_hasResult != null) {
            return (boolean) _hasResult.result;
        }
        // An empty list counts as the current account. Otherwise the first entry's userId is
        // compared with selectedUser's, which must be non-null.
        if (accountList == null || accountList.isEmpty()) {
            return true;
        }
        UserInfoData firstUser = (UserInfoData) ZeusTransformUtils.preCheckCast(accountList.get(0), UserInfoData.class, "jaldalix.plugin.union");
        return firstUser.userId == selectedUser.userId;
    }

    private void updateNickname(UserInfoData user) {
        if (PatchProxy.proxy(new Object[]{user}, this, patchRedirect, false, "131e1e8c32d65368b6b5d481dff9d290") != null) {
            return;
        }
        if (user != null) {
            // For userType 2 with a mobile set, the mobile is shown instead of the nickname. A
            // type-2 user with an empty mobile still shows the nickname.
            if (user.userType == 2 && !TextUtils.isEmpty(user.mobile)) {
                nicknameText.setText(user.mobile);
                return;
            }
            nicknameText.setText(user.nickname);
        }
    }

    private void updateAccountIcon(UserInfoData user) {
        if (PatchProxy.proxy(new Object[]{user}, this, patchRedirect, false, "b9b42654289f7d0d7bc0c8fb6497e332") != null) {
            return;
        }
        if (user != null) {
            // The icon is chosen by loginType through PlatformIcons, using the app context from
            // UnionSdkManager.
            Drawable iconDrawable = PlatformIcons.getPlatformIcon((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), user.loginType);
            accountIcon.setImageDrawable(iconDrawable);
        }
    }

    private void showPopupAt(final boolean measureContent, View anchorView) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(measureContent ? (byte) 1 : (byte) 0), anchorView}, this, patchRedirect, false, "616c33524868828f94494c244bb679ab") != null) {
            return;
        }
        // With a null anchor the position stays at 0,0, so the popup opens at the window's
        // top-left corner.
        int[] pos = new int[2];
        if (anchorView != null) {

            anchorView.getLocationInWindow(pos);
        }
        // Subtracts a 0dp offset, so the popup's top-left corner lands on the anchor's window
        // position and the popup covers the row.
        pos[1] -= DpUtils.dip2px((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 0.0F);
        final int x = pos[0];
        final int y = pos[1];
        // Needs historyPopup to have been built and the fragment to be attached, because the decor
        // view is taken from the activity.
        historyPopup.showAtLocation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
        historyPopup.update();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "08c2dc24dbe867d2f35478fadae7a6c3") != null) {
            return;
        }
        super.onResume();
        // The interceptor is added on every resume and removed only in onDestroy.
        registerActivityListener();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ab321d8670b9184c2d2769a4952cb5ea") != null) {
            return;
        }
        super.onDestroy();
        // Closing the popup here keeps its window from outliving the fragment.
        dismissPopup();
        unregisterActivityListener();
    }

    // 注册activity监听
    private void registerActivityListener() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e6f595d03b34a3a14987bb0607b6e302") != null) {
            return;
        }
        // getLoginActivity returns null when the host is not a LoginActivity, and in that case
        // nothing is registered.
        LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union");
        if (activity != null) {
            activity.addBackInterceptor(this);
        }
    }

    // 移除监听
    private void unregisterActivityListener() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "79c7a07a11de0f0069ec1a33e9640d17") != null) {
            return;
        }
        LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union");
        if (activity != null) {
            activity.removeBackInterceptor(this);
        }
    }

    private LoginActivity getLoginActivity() {
        PatchProxyResult _hasResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c5129edd9d7055a93890f4ccd11d1955");
        if (_hasResult != null) {
            return (LoginActivity) _hasResult.result;
        }
        // Returns the host only when it is a LoginActivity. Otherwise it returns null.
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            return (LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union");
        }
        return null;
    }

    @Override
    public boolean intercept() {
        PatchProxyResult _hasResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2b7a18a8ef155108a05c55d3029fd0a0");
        if (_hasResult != null) {
            return (boolean) _hasResult.result;
        }
        // Check if this is the top-level fragment
        if (getNavigator().isRootPage()) {
            // This is the top-level page, need to handle exit
            cancelLogin();
            return false;
        }

        return false;
    }

    /**
     * Posts a LoginResponse with code -100030 and a cancel message on the LoginViewModel scoped to
     * the activity, so whatever observes that shared view model receives it. LiveData.setValue
     * must run on the main thread.
     */
    private void cancelLogin() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e16672bad8b1ccb009d6e23c20c097e7") != null) {
            return;
        }
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.code = -100030;
        loginResponse.message = "the user cancel login";
        LoginViewModel loginViewModel;
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (activity != null) {
            loginViewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(activity)
                    .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
            loginViewModel.getLoginEvent().setValue(loginResponse);
        }
    }
}
