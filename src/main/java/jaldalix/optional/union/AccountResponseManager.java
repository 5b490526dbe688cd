/*
 * Turns third-party authorization results and account-server replies into login outcomes.
 * createLoginCallback builds the AuthCallback a platform reports to; that callback either answers
 * a third-party callback at once or hands the auth code to loginWithCode, which posts it to the
 * login API and observes the reply. handleLoginResult and handleSwitchAccountResult consume
 * Resource replies produced elsewhere: they merge stored account fields, save the user, steer the
 * UI and report metrics and errors. State is shared through a lazily created singleton, with the
 * last non-loading LoginResponse on the instance and the current cached user in a static field.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.api.AccountApi;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel.SwitchAccountViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class AccountResponseManager implements LoginResponseHandler {


    /**
     * Passed to every PatchProxy.proxy call in this class; whenever such a call returns a non-null
     * result, the method returns that result in place of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile AccountResponseManager instance;
    /**
     * Holds the last LoginResponse taken from a non-loading Resource in handleLoginResult, or one
     * set through setLoginResponse; the ERROR branch of handleLoginResult reads it before it is
     * overwritten.
     */
    private LoginResponse loginResponse;
    private final static String LOG_TAG = "gsdk_login";
    /**
     * Static, so the current cached user is one value shared by every caller; it is written by
     * setCurrentUser and read through getCurrentUser.
     */
    private static CachedUserInfo currentUser;
    /**
     * Compared case-insensitively against SwitchAccountResponse.message, so "SUCCESS" or "Success"
     * also count as success.
     */
    private static final String SUCCESS_MESSAGE = "success";

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private AccountResponseManager() {

    }

    /**
     * Double-checked locking. The unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static AccountResponseManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "e94a2b3f9538a708fef5c7dd5e4e55d6");
        if (proxy != null) {
            return (AccountResponseManager) proxy.result;
        }
        if (instance == null) {
            synchronized (AccountResponseManager.class) {
                if (instance == null) {
                    instance = new AccountResponseManager();
                }
            }
        }
        return instance;
    }


    /**
     * Builds the AuthCallback that a platform authorization reports to, or returns null when the
     * wrapped context is null. Otherwise the context must be a BaseActivity, since it is cast
     * before any callback fires. The returned callback captures the wrapped activity, callback and
     * platform, so these must stay usable until authorization finishes.
     */
    @Override
    public AuthCallback createLoginCallback(Context context, LoginPlatform loginPlatform, LoginCallbacks.LoginCallback loginCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, loginPlatform, loginCallback}, this, patchRedirect, false, "a2641e27ac63ca968278d5cb08876628");
        if (proxy != null) {
            return (AuthCallback) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        final LoginCallbacks.LoginCallback wrappedCallback = (LoginCallbacks.LoginCallback) ZeusTransformUtils.wrapperContextForParams(loginCallback, LoginCallbacks.LoginCallback.class, "jaldalix.plugin.union");
        if (wrappedContext == null) {
            return null;
        }
        final BaseActivity baseActivity = (BaseActivity) ZeusTransformUtils.preCheckCast(wrappedContext, BaseActivity.class, "jaldalix.plugin.union");
        final BaseActivity wrappedActivity = (BaseActivity) ZeusTransformUtils.wrapperContextForParams(baseActivity, BaseActivity.class, "jaldalix.plugin.union");
        final LoginCallbacks.LoginCallback loginResultCallback = (LoginCallbacks.LoginCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, LoginCallbacks.LoginCallback.class, "jaldalix.plugin.union");
        return new AuthCallback() {
            public static ChangeQuickRedirect patchRedirect;

            // A null bundle yields an empty code. A ThirdPartyLoginCallback receiver is told of
            // success at once, with a freshly constructed LoginResponse and no server call. Every
            // other receiver gets the code exchanged through loginWithCode.
            @Override
            public void onAuthSuccess(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "b670db1257629d7df651be6dd14b6add") != null) {
                    return;
                }
                String string = bundle != null ? bundle.getString("code") : "";
                if (ZeusTransformUtils.instanceOf(loginResultCallback, LoginCallbacks.ThirdPartyLoginCallback.class)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    LoginResponse loginResponse = new LoginResponse();
                    loginResultCallback.onSuccess(loginResponse);
                    ALogger.d("gsdk_login", "onLoginSuccess: 第三方授权登录成功");
                    return;
                }
                // The result reaches loginResultCallback later, through the observer registered in
                // loginWithCode, not through this return.
                AccountResponseManager.this.loginWithCode(wrappedActivity, loginPlatform, loginResultCallback, string);
            }

            // Reports the failure metric with code -100001 and the raw error strings, then
            // converts the error code to an int for the callback. A null authError leaves both
            // strings empty. Example: errorCode "403" gives 403, while null, "" or "E12" give
            // -100001.
            @Override
            public void onAuthFailure(AuthError authError) {
                String message;
                if (PatchProxy.proxy(new Object[]{authError}, this, patchRedirect, false, "7ef6245b7f750437b7fa61a4e4f8e340") != null) {
                    return;
                }
                ALogger.d("gsdk_login", "onLoginFailed: 第三方授权登录失败");
                String str = "";
                if (authError != null) {
                    str = authError.errorCode;
                    message = authError.errorMessage;
                } else {
                    message = "";
                }
                LoginMetrics.trackAuthFail(-100001, str, message, PlatformIcons.getPlatformName(PlatformIcons.getIconIndex(loginPlatform)), "passport_fail");
                // isNumeric admits only an optional minus sign and digits, so parseInt never sees
                // letters. It does not limit length, though, and a digit string outside the int
                // range makes parseInt throw NumberFormatException.
                int i2 = (TextUtils.isEmpty(str) || !AccountResponseManager.this.isNumeric(str)) ? -100001 : Integer.parseInt(str);
                if (ZeusTransformUtils.instanceOf(loginResultCallback, LoginCallbacks.ThirdPartyLoginCallback.class)) {
                    loginResultCallback.onFailure(i2, message);
                } else {
                    loginResultCallback.onFailure(i2, message);
                }
            }
        };
    }

    /**
     * Handles the reply to a switch-account request for userInfoData; a null resource is ignored.
     * For any non-null resource the activity is asked to refresh before the status is examined.
     * LOADING and other unlisted statuses then return with nothing else done.
     */
    @Override
    public void handleSwitchAccountResult(Activity activity, Resource<SwitchAccountResponse> resource, SwitchAccountViewModel switchAccountViewModel, UserInfoData userInfoData) {
        String string;
        if (PatchProxy.proxy(new Object[]{activity, resource, switchAccountViewModel, userInfoData}, this, patchRedirect, false, "c1c3d1f08dedf0bf711055359ac2dec2") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        long currentTimeMillis = System.currentTimeMillis();
        if (resource != null) {
            if (ZeusTransformUtils.instanceOf(wrappedActivity, UnionActionCallback.class)) {
                ((UnionActionCallback) ZeusTransformUtils.preCheckCast(wrappedActivity, UnionActionCallback.class, "jaldalix.plugin.union")).onRefresh();
            }
            // SUCCESS splits three ways: no response body, a message equal to SUCCESS_MESSAGE, or
            // a server error carried in data.
            switch (resource.status) {
                case SUCCESS:
                    SwitchAccountResponse switchAccountResponse = (SwitchAccountResponse) ZeusTransformUtils.preCheckCast(resource.data, SwitchAccountResponse.class, "jaldalix.plugin.union");
                    // A successful transport with no body is reported with code -100000. When
                    // userInfoData is null, the report uses user type -1, user id -1 and an empty
                    // platform name.
                    if (switchAccountResponse == null) {
                        string = resource.message;
                        if (ZeusTransformUtils.instanceOf(wrappedActivity, UnionActionCallback.class)) {
                            ((UnionActionCallback) ZeusTransformUtils.preCheckCast(wrappedActivity, UnionActionCallback.class, "jaldalix.plugin.union")).onClose();
                            CustomToast.showToast(wrappedActivity, ZeusTransformUtils.getResources(wrappedActivity, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_switch_error, "string", "gsdk_account_switch_error")));
                        }
                        if (userInfoData != null) {
                            LoginTracker.reportLoginError(userInfoData.userType, -100000, "ttResponse is null", LoginTracker.buildErrorExtra(-100000, resource.message));
                            LoginMetrics.trackLoginFail(-100000, "ttResponse is null", userInfoData.userId, PlatformIcons.getPlatformName(userInfoData.userType), "switch_account_fail");
                            return;
                        } else {
                            LoginTracker.reportLoginError(-1, -100000, "ttResponse is null", LoginTracker.buildErrorExtra(-100000, resource.message));
                            LoginMetrics.trackLoginFail(-100000, "ttResponse is null", -1L, "", "switch_account_fail");
                            return;
                        }
                    } else if (switchAccountResponse.message.equalsIgnoreCase(SUCCESS_MESSAGE)) {
                        switchAccountViewModel.removeUser(userInfoData);
                        LoginMetrics.trackSwitchAccountSuccess(System.currentTimeMillis() - currentTimeMillis, userInfoData.userId);
                        return;
                    } else {
                        // Whenever the message is not the success text, data must be
                        // non-null.
                        int i = switchAccountResponse.data.errorCode;
                        String str = switchAccountResponse.data.description;
                        LoginMetrics.trackSwitchAccountError(i, str, userInfoData.userId, null);
                        // Error codes 1 and 4 send the user back to login with the stored
                        // loginWay. This needs the activity to be a LoginActivity, because that
                        // cast has no instance check in front of it. Any other code closes the
                        // activity if it implements UnionActionCallback.
                        if (i == 1 || i == 4) {
                            ((LoginActivity) ZeusTransformUtils.preCheckCast(wrappedActivity, LoginActivity.class, "jaldalix.plugin.union")).showLoading();
                            LoginNavigator.navigate(wrappedActivity, userInfoData.loginWay);
                        } else if (ZeusTransformUtils.instanceOf(wrappedActivity, UnionActionCallback.class)) {
                            ((UnionActionCallback) ZeusTransformUtils.preCheckCast(wrappedActivity, UnionActionCallback.class, "jaldalix.plugin.union")).onClose();
                        }
                        // The login error goes out under code -100000, while the metric and the
                        // extra built by buildErrorExtra carry the server code i and its
                        // description.
                        if (userInfoData != null) {
                            LoginTracker.reportLoginError(userInfoData.userType, -100000, str, LoginTracker.buildErrorExtra(i, str));
                            LoginMetrics.trackLoginFail(i, str, userInfoData.userId, PlatformIcons.getPlatformName(userInfoData.userType), "switch_account_fail");
                            return;
                        } else {
                            LoginTracker.reportLoginError(-1, -100000, str, LoginTracker.buildErrorExtra(i, str));
                            LoginMetrics.trackLoginFail(i, str, -1L, "", "switch_account_fail");
                            return;
                        }
                    }
                // Network failure: the activity is closed when possible and the network toast is
                // shown. The error is reported as -3000, with the localized network-error text as
                // the message and resource.message in the extra and the metric.
                case ERROR:
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_reason_error, "string", "gsdk_account_network_reason_error")));
                    if (ZeusTransformUtils.instanceOf(wrappedActivity, UnionActionCallback.class)) {
                        ((UnionActionCallback) ZeusTransformUtils.preCheckCast(wrappedActivity, UnionActionCallback.class, "jaldalix.plugin.union")).onClose();
                    }
                    LoginStateReset.reset();
                    if (userInfoData != null) {
                        LoginTracker.reportLoginError(userInfoData.userType, -3000, ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_reason_error, "string", "gsdk_account_network_reason_error")), LoginTracker.buildErrorExtra(-3000, resource.message));
                        LoginMetrics.trackLoginFail(-3000, resource.message, userInfoData.userId, PlatformIcons.getPlatformName(userInfoData.userType), "switch_account_fail");
                        return;
                    }
                    LoginTracker.reportLoginError(-1, -3000, ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_reason_error, "string", "gsdk_account_network_reason_error")), LoginTracker.buildErrorExtra(-3000, resource.message));
                    LoginMetrics.trackLoginFail(-3000, resource.message, -1L, "", "switch_account_fail");
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Handles a login reply for a fragment, and does nothing unless the fragment, its wrapped
     * context and the resource are all non-null. SUCCESS with code 0 merges stored fields, saves
     * the user and turns auto-login on. A non-zero code turns auto-login off and either reopens
     * login or reports the error. The int argument serves both as a login type for LoginWayUtils
     * and as the platform value for getPlatformName and openLogin.
     */
    @Override
    public void handleLoginResult(Fragment fragment, Resource<LoginResponse> resource, List<UserInfoData> users, int loginType) {
        if (PatchProxy.proxy(new Object[]{fragment, resource, users, new Integer(loginType)}, this, patchRedirect, false, "ce76048cdc096e7f6da5c4963963d82e") != null) {
            return;
        }
        List wrappedList = (List) ZeusTransformUtils.wrapperContextForParams(users, List.class, "jaldalix.plugin.union");
        long currentTimeMillis = System.currentTimeMillis();
        if (fragment != null && ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(fragment.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")) != null && resource != null) {
            switch (resource.status) {
                case SUCCESS:
                    // The success duration reported below is the gap between this read and the one
                    // at the start of the method.
                    long currentTimeMillis2 = System.currentTimeMillis();
                    LoginResponse loginResponse = (LoginResponse) ZeusTransformUtils.preCheckCast(resource.data, LoginResponse.class, "jaldalix.plugin.union");
                    if (loginResponse != null) {
                        if (loginResponse.code == 0) {
                            UserInfoData userInfoData = loginResponse.userInfo;
                            // Walks the cached accounts. Each entry whose userId equals the server
                            // user's is merged, gets loginWay rewritten from the int argument and
                            // is stored back on the response. With no match, the server record is
                            // saved as received. wrappedList and userInfoData must be non-null here.
                            Iterator it = wrappedList.iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                // take over the locally stored fields of the matching cached account
                                if (ZeusTransformUtils.instanceOf(next, UserInfoData.class) && ((UserInfoData) ZeusTransformUtils.preCheckCast(next, UserInfoData.class, "jaldalix.plugin.union")).userId == userInfoData.userId) {
                                    // copyUserInfo writes from the cached entry into the fresh
                                    // record. Server values for token, nickname, avatar and login
                                    // time therefore survive, while binding and contact fields
                                    // come from the cache.
                                    copyUserInfo((UserInfoData) ZeusTransformUtils.preCheckCast(next, UserInfoData.class, "jaldalix.plugin.union"), userInfoData);
                                    // Set after copyUserInfo because copyUserInfo overwrites
                                    // loginWay with the cached value.
                                    userInfoData.loginWay = LoginWayUtils.fromLoginType(loginType);
                                    ((LoginResponse) ZeusTransformUtils.preCheckCast(resource.data, LoginResponse.class, "jaldalix.plugin.union")).userInfo = userInfoData;
                                }
                            }
                            // Saved after the merge so that the stored record holds both server
                            // and cached fields.
                            new LoginRepositoryImpl().saveUserInfo(userInfoData);
                            // This persisted flag is set to true only after a code-0 reply and to
                            // false on any non-zero code below.
                            CachedDataUtils.putBoolean("is_auto_login", true);
                            if (userInfoData != null) {
                                LoginMetrics.reportLoginSuccess(Long.valueOf(userInfoData.userId), PlatformIcons.getPlatformName(userInfoData.userType), currentTimeMillis2 - currentTimeMillis);
                            }
                            if (userInfoData != null && userInfoData.userType == 1) {
                                getInstance().setLoginResponse(this.loginResponse);
                            }
                        } else {
                            CachedDataUtils.putBoolean("is_auto_login", false);
                            LoginMetrics.trackLoginFail(loginResponse.code, loginResponse.message, loginResponse.userInfo != null ? loginResponse.userInfo.userId : -1L, PlatformIcons.getPlatformName(loginType), "bsdk_fail");
                            // Codes accepted by isLoginExpiredError reopen login, using the int argument
                            // as the platform. Otherwise the error is reported, with user type -1
                            // when the reply carries no user info.
                            if (fragment != null && LoginStateReset.isLoginExpiredError(loginResponse.code)) {
                                LoginNavigator.navigate(HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union"), loginType);
                            } else if (loginResponse != null && loginResponse.userInfo != null) {
                                LoginTracker.reportLoginError(loginResponse.userInfo.userType, loginResponse.code, loginResponse.message, null);
                            } else if (loginResponse != null) {
                                LoginTracker.reportLoginError(-1, loginResponse.code, loginResponse.message, null);
                            }
                        }
                    }
                    break;
                // The activity is closed when it implements UnionActionCallback, and the network
                // toast is shown, before anything is reported.
                case ERROR:
                    if (ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union"), UnionActionCallback.class)) {
                        ((UnionActionCallback) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union"), UnionActionCallback.class, "jaldalix.plugin.union")).onClose();
                    }
                    LoginStateReset.reset();
                    // This still holds the previous non-loading reply, because the field is
                    // updated only after the switch. Without one, only the metric goes out, with
                    // user id -1, and no login error is reported.
                    LoginResponse loginResponse2 = this.loginResponse;
                    if (loginResponse2 != null && loginResponse2.userInfo != null) {
                        LoginTracker.reportLoginError(this.loginResponse.userInfo.userType, -3000, ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_reason_error, "string", "gsdk_account_network_reason_error")), LoginTracker.buildErrorExtra(this.loginResponse.code, this.loginResponse.message));
                        LoginMetrics.trackLoginFail(-3000, resource.message, this.loginResponse.userInfo.userId, PlatformIcons.getPlatformName(loginType), "bsdk_fail");
                        break;
                    } else {
                        LoginMetrics.trackLoginFail(-3000, resource.message, -1L, PlatformIcons.getPlatformName(loginType), "bsdk_fail");
                        break;
                    }
                default:
                    break;
            }
            // LOADING updates are skipped, so the view model and the stored reply change only on a
            // final status. On ERROR, whatever resource.data holds is still published and stored.
            if (Resource.Status.LOADING != resource.status) {
                // The view model is looked up from the fragment's activity each time, so it is
                // shared with other users of that activity's LoginViewModel.
                if (HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union") != null) {
                    ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginResult().setValue((LoginResponse) ZeusTransformUtils.preCheckCast(resource.data, LoginResponse.class, "jaldalix.plugin.union"));
                }
                this.loginResponse = (LoginResponse) ZeusTransformUtils.preCheckCast(resource.data, LoginResponse.class, "jaldalix.plugin.union");
            }
        }
    }

    /**
     * Copies the fields one by one into a new CachedUserInfo; a null input returns null. loginWay
     * and ttUserId are carried over, but loginType is not copied.
     */
    public CachedUserInfo toCachedUser(UserInfoData userInfoData) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userInfoData}, this, patchRedirect, false, "3baddb176bb1849eae57e6e57a865ed0");
        if (proxy != null) {
            return (CachedUserInfo) proxy.result;
        }
        if (userInfoData == null) {
            return null;
        }
        CachedUserInfo cachedUserInfo = new CachedUserInfo();
        cachedUserInfo.setUserId(userInfoData.userId);
        cachedUserInfo.setAvatarUrl(userInfoData.avatarUrl);
        cachedUserInfo.setBound(userInfoData.isBound);
        cachedUserInfo.setLoginTime(userInfoData.loginTime);
        cachedUserInfo.setNickname(userInfoData.nickname);
        cachedUserInfo.setPay(userInfoData.isPay);
        cachedUserInfo.setSdkOpenId(userInfoData.sdkOpenId);
        cachedUserInfo.setToken(userInfoData.token);
        cachedUserInfo.setUserType(userInfoData.userType);
        cachedUserInfo.setVerified(userInfoData.isVerified);
        cachedUserInfo.setMobile(userInfoData.mobile);
        cachedUserInfo.setHasPwd(userInfoData.hasPwd);
        cachedUserInfo.setEmail(userInfoData.email);
        cachedUserInfo.setAwemeName(userInfoData.awemeName);
        cachedUserInfo.setToutiaoName(userInfoData.toutiaoName);
        cachedUserInfo.setAwemeNew(userInfoData.isAwemeNew);
        cachedUserInfo.setToutiaoNew(userInfoData.isToutiaoNew);
        cachedUserInfo.setCanBindDevice(userInfoData.canBindDevice);
        cachedUserInfo.setLoginWay(userInfoData.loginWay);
        cachedUserInfo.setAgeType(userInfoData.ageType);
        cachedUserInfo.setTtUserId(userInfoData.ttUserId);
        cachedUserInfo.setHealthInfo(userInfoData.healthInfo);
        return cachedUserInfo;
    }

    /**
     * Copies the account's locally kept fields from the first argument into the second, and does
     * nothing if either is null. userId, token, nickname, avatarUrl, loginTime, isPay, isVerified
     * and ageType keep the values already in the second argument.
     */
    public void copyUserInfo(UserInfoData source, UserInfoData target) {
        if (source != null && target != null) {
            target.ttUserId = source.ttUserId;
            target.email = source.email;
            target.mobile = source.mobile;
            target.hasPwd = source.hasPwd;
            target.userType = source.userType;
            target.isBound = source.isBound;
            target.awemeName = source.awemeName;
            target.toutiaoName = source.toutiaoName;
            target.isToutiaoNew = source.isToutiaoNew;
            target.isAwemeNew = source.isAwemeNew;
            target.canBindDevice = source.canBindDevice;
            target.loginWay = source.loginWay;
            target.loginType = source.loginType;
            target.sdkOpenId = source.sdkOpenId;
        }
    }

    /**
     * Returns what UserCacheHolder.holder.resolve gives for the static currentUser, not the field
     * itself.
     */
    public CachedUserInfo getCurrentUser() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0a62013c46a6a91e47d3d74b8677737e");
        return proxy != null ? (CachedUserInfo) proxy.result : UserCacheHolder.INSTANCE.resolve(currentUser);
    }

    /**
     * Writes the static field, so the new value is seen through every reference to this class.
     * Within this class it is called from loginWithCode in live mode.
     */
    public void setCurrentUser(CachedUserInfo cachedUserInfo) {
        currentUser = cachedUserInfo;
    }

    public LoginResponse getLoginResponse() {
        return this.loginResponse;
    }

    /**
     * Within this class it is called from handleLoginResult for user type 1. Otherwise the field
     * changes only at the end of handleLoginResult.
     */
    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    /**
     * Exchanges an authorization code for a login reply from the account server, sending outcomes
     * to loginCallback. If the activity is a LoginActivity that is not finishing, it is first
     * told to showLoading. The request runs through a
     * NetworkOnlyBoundResource whose LiveData is observed with observeForever, so results arrive
     * without any lifecycle owner.
     */
    public void loginWithCode(Activity activity, LoginPlatform loginPlatform, LoginCallbacks.LoginCallback loginCallback, final String authCode) {
        if (PatchProxy.proxy(new Object[]{activity, loginPlatform, loginCallback, authCode}, this, patchRedirect, false, "17171cec143724d3ff3682163b976582") != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        LoginCallbacks.LoginCallback wrappedCallback = (LoginCallbacks.LoginCallback) ZeusTransformUtils.wrapperContextForParams(loginCallback, LoginCallbacks.LoginCallback.class, "jaldalix.plugin.union");
        // Start time for the passport success duration, which is reported once the reply arrives.
        final long currentTimeMillis = System.currentTimeMillis();
        if (wrappedActivity != null && ZeusTransformUtils.instanceOf(wrappedActivity, LoginActivity.class) && !wrappedActivity.isFinishing()) {
            ((LoginActivity) ZeusTransformUtils.preCheckCast(wrappedActivity, LoginActivity.class, "jaldalix.plugin.union")).showLoading();
        }
        final LoginCallbacks.LoginCallback loginResultCallback = (LoginCallbacks.LoginCallback) ZeusTransformUtils.wrapperContextForParams(wrappedCallback, LoginCallbacks.LoginCallback.class, "jaldalix.plugin.union");
        new NetworkOnlyBoundResource<LoginResponse>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public LiveData<ApiResponse<LoginResponse>> createCall() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "230d2d6f2d1c2426aa6ef87cf536d9d0");
                if (proxy != null) {
                    return (LiveData) proxy.result;
                }
                // The AccountApi is built on every call from the Retrofit instance for the
                // configured bsdkDomain.
                AccountApi accountApi = (AccountApi) ZeusTransformUtils.preCheckCast(((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(AccountApi.class), AccountApi.class, "jaldalix.plugin.union");
                HashMap<String, Object> hashMap = new HashMap<>();
                // The request map carries user_type, the platform's category code, and code, the
                // authorization code; it is sent through login with true as the first argument.
                hashMap.put("user_type", PlatformIcons.getCategoryCode(loginPlatform));
                hashMap.put("code", authCode);
                // A visitor login on the login screen asks whether this device's unbound visitor
                // account is to be bound first (answer -1011, LoginActivity's bind prompt).
                if (loginPlatform == LoginPlatform.Device && wrappedActivity instanceof LoginActivity) {
                    hashMap.put("is_check_bind", 1);
                }
                return accountApi.login(true, hashMap);
            }
        }.asLiveData().observeForever(new Observer<Resource<LoginResponse>>() {
            public static ChangeQuickRedirect patchRedirect;

            // Every emitted Resource is passed on, including LOADING ones, which handleLoginState
            // ignores through its default branch.
            @Override
            public void onChanged(Resource<LoginResponse> resource) {
                if (PatchProxy.proxy(new Object[]{resource}, this, patchRedirect, false, "05bc30be75adf8ad679bc31a6c49219a") != null) {
                    return;
                }
                handleLoginState(resource);
            }

            // A null resource, or a SUCCESS without a body, does nothing and leaves loginResultCallback
            // uncalled.
            public void handleLoginState(Resource<LoginResponse> resource) {
                String str2;
                if (PatchProxy.proxy(new Object[]{resource}, this, patchRedirect, false, "c594050750d35ffd84c78ae53e508d80") != null || resource == null) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        LoginResponse loginResponse = (LoginResponse) ZeusTransformUtils.preCheckCast(resource.data, LoginResponse.class, "jaldalix.plugin.union");
                        if (loginResponse != null) {
                            if (loginResponse.code == 0) {
                                long currentTimeMillis2 = System.currentTimeMillis();
                                UserInfoData userInfoData = loginResponse.userInfo;
                                if (userInfoData != null) {
                                    // loginType comes from the platform and loginWay is derived
                                    // from it before saving, so the stored record reflects how
                                    // this login happened.
                                    userInfoData.loginType = PlatformIcons.getIconIndex(loginPlatform);
                                    userInfoData.loginWay = LoginWayUtils.fromLoginType(userInfoData.loginType);
                                }
                                // The reply also becomes the current cached user, but only in live
                                // mode and only for login type 1.
                                if (CloudManager.getInstance().isLiveMode() && userInfoData != null && userInfoData.loginType == 1) {
                                    AccountResponseManager.getInstance().setCurrentUser(AccountResponseManager.getInstance().toCachedUser(userInfoData));
                                }
                                new LoginRepositoryImpl().saveUserInfo(userInfoData);
                                // A Douyin login reply carries the open id and access token that
                                // become the third-party auth data (LoginDelegate); it gives no
                                // expiry time.
                                if (loginPlatform == LoginPlatform.Aweme && userInfoData != null) {
                                    EventBus.getDefault().post(new ThirdPartyLoginEvent(userInfoData.sdkOpenId, userInfoData.token, 0L));
                                }
                                ALogger.d(AccountResponseManager.LOG_TAG, "onLoginSuccess: passport授权登录成功");
                                loginResultCallback.onSuccess(loginResponse);
                                // Category code 2 sends no success metric. For other codes the
                                // duration runs from the start of loginWithCode to this reply.
                                if (2 != PlatformIcons.getCategoryCode(loginPlatform) && userInfoData != null) {
                                    LoginMetrics.trackPassportLoginSuccess(Long.valueOf(userInfoData.userId), PlatformIcons.getPlatformName(userInfoData.userType), currentTimeMillis2 - currentTimeMillis);
                                    return;
                                }
                                return;
                            }
                            // A non-zero code reaches the callback unchanged, except a bind-device
                            // code: that answer, with the visitor account it names, goes whole to
                            // the login screen's result channel, whose handler opens the bind
                            // prompt. For category codes other than 2, an auth-fail metric follows:
                            // it is named bsdk_check_bind_device_success when isCheckBindDeviceCode
                            // accepts the code, and bsdk_fail otherwise.
                            ALogger.d(AccountResponseManager.LOG_TAG, "onLoginSuccess: passport授权登录失败");
                            if (LoginStateReset.isBindDeviceCode(loginResponse.code) && wrappedActivity instanceof LoginActivity) {
                                ((LoginActivity) wrappedActivity).hideLoading();
                                ViewModelProviders.of((LoginActivity) wrappedActivity).get(LoginViewModel.class).getLoginResult().setValue(loginResponse);
                            } else {
                                loginResultCallback.onFailure(loginResponse.code, loginResponse.message);
                            }
                            if (2 != PlatformIcons.getCategoryCode(loginPlatform)) {
                                if (LoginStateReset.isBindDeviceCode(loginResponse.code)) {
                                    str2 = "bsdk_check_bind_device_success";
                                } else {
                                    str2 = "bsdk_fail";
                                }
                                LoginMetrics.trackAuthFail(loginResponse.code, loginResponse.code + "", loginResponse.message, PlatformIcons.getPlatformName(PlatformIcons.getIconIndex(loginPlatform)), str2);
                                return;
                            }
                            return;
                        }
                        return;
                    case ERROR:
                        // On network failure, the localized network-error text is toasted through
                        // the app context and also passed to the callback with code -3000.
                        String string = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error, "string", "gsdk_account_network_error"));
                        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), string);
                        loginResultCallback.onFailure(-3000, string);
                        if (resource != null) {
                            LoginMetrics.trackAuthFail(-3000, "-3000", resource.message, PlatformIcons.getPlatformName(PlatformIcons.getIconIndex(loginPlatform)), "bsdk_fail");
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Maps a login-way name to a type number in two steps: the string switch picks an index, then
     * nested checks turn that index into the result. Traces: "aweme_v2" gives index 0 and returns
     * 4, "mobile" gives index 1 and returns 2, and "toutiao_v2" gives index 3 and returns 3.
     * "guest" (index 2) and any unknown name (index 65535) fall through to 1. A null argument
     * throws NullPointerException at the switch.
     */
    public int loginWayToType(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "1203c18d691812060745efad42512e2d");
        if (proxy != null) {
            return (Integer) proxy.result;
        }
        // 65535 marks "no case matched" and differs from every index 0 to 3.
        char c = 65535;
        switch (str) {
            case "aweme_v2":
                c = 0;
                break;
            case "mobile":
                c = 1;
                break;
            case "guest":
                c = 2;
                break;
            case "toutiao_v2":
                c = 3;
                break;
        }
        if (c != 0) {
            if (c != 1) {
                return c != 3 ? 1 : 3;
            }
            return 2;
        }
        return 4;
    }

    /**
     * True when the whole string is an optional minus sign followed by at least one digit. "-42"
     * and "7" match; "", "4.2" and "+3" do not.
     */
    final boolean isNumeric(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "7361ddb7cf24c08517074fbb07a6b9a1");
        // The pattern is compiled on every call. matches() tests the whole string, so any trailing
        // character gives false.
        return proxy != null ? (Boolean) proxy.result : Pattern.compile("^-?[0-9]+").matcher(str).matches();
    }
}
