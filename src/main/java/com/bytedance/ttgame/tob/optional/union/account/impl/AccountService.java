/*
 * The account service of the plug-in (IAccountService): hands each host call to LoginDelegate,
 * AccountManager and the account helpers. After every successful login it starts what depends on
 * the logged-in player: the notice of the login's health verdict, the user tasks, the health
 * (play-time) service, the periodic user-info refresh, and a LoginSuccessEvent for the other services.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.device.DeviceApi;
import com.bytedance.ttgame.tob.optional.union.account.impl.edit.RefreshUserInfoService;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthService;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.AccountForbiddenDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.vip.VipApi;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.optional.union.AccountBridgeHandler;
import jaldalix.optional.union.AccountConfig;
import jaldalix.optional.union.AccountLauncher;
import jaldalix.optional.union.AccountResponseManager;
import jaldalix.optional.union.CachedUserInfo;
import jaldalix.optional.union.DeviceListResponse;
import jaldalix.optional.union.FileSelector;
import jaldalix.optional.union.HealthInfoHandler;
import jaldalix.optional.union.ImagePicker;
import jaldalix.optional.union.LoginDelegate;
import jaldalix.optional.union.LoginSuccessEvent;
import jaldalix.optional.union.RealNameService;
import jaldalix.optional.union.RealNameStep;
import jaldalix.optional.union.RedeemCodeResponse;
import jaldalix.optional.union.UnionSdkManager;
import jaldalix.optional.union.UnionTag;
import jaldalix.optional.union.UserInfo;
import jaldalix.optional.union.UserTask;
import jaldalix.optional.union.UserTaskInitiator;
import jaldalix.optional.union.UserTaskManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Kept by the service framework as a lifecycle service; most methods forward straight to a
 * singleton helper, and only the login paths wrapped in AfterLoginCallback or the switch callback
 * go on to run onLoggedIn.
 */
public class AccountService extends AbsLifecycleService implements IAccountService {
    private static final String TAG = "AccountService";
    /** Logout type of a plain logout; type 1 is the logout that starts an account switch. */
    private static final int LOGOUT_TYPE = 0;

    @Override
    public void login(Context context, IAccountCallback<UserInfoResult> callback) {
        // Wrapping the host callback makes every successful login also start the post-login work
        // in onLoggedIn; a failure only reaches the host.
        LoginDelegate.getInstance().login(context, new AfterLoginCallback(callback));
    }

    @Override
    public CachedUserInfo getUserInfo() {
        return AccountResponseManager.getInstance().getCurrentUser();
    }

    @Override
    public void realNameVerifyCheckLogin(Context context, int jump_type, int age_type, IAccountCallback<UserInfoResult> callback) {
        // Unlike login, the host callback is passed unwrapped here, so a success through this path
        // does not run onLoggedIn.
        LoginDelegate.getInstance().loginWithMode(context, jump_type, age_type, callback);
    }

    @Override
    public boolean isLogin() {
        return LoginDelegate.getInstance().isLoggedIn();
    }

    @Override
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        // Logout goes through loginWithType with LOGOUT_TYPE, the plain logout, and not through
        // LoginDelegate.logout, which startStandAloneDeviceLogin uses.
        LoginDelegate.getInstance().loginWithType(context, LOGOUT_TYPE, callback);
    }

    @Override
    public void switchLogin(Context context, final ISwitchCallback<UserInfoResult> callback) {
        // ISwitchCallback also has onLogout, so AfterLoginCallback cannot be reused and the
        // wrapping is written out here.
        LoginDelegate.getInstance().switchLogin(context, new ISwitchCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                callback.onSuccess(result);
                // The host hears about the switch first, then the post-login work starts for the
                // new account; failure and logout only pass through.
                onLoggedIn(result);
            }

            @Override
            public void onFailed(UserInfoResult result) {
                callback.onFailed(result);
            }

            @Override
            public void onLogout(UserInfoResult result) {
                callback.onLogout(result);
            }
        });
    }

    @Override
    public LiveData<ApiResponse<Response<DeviceListResponse>>> getLoginDevices() {
        return DeviceApi.Companion.getLoginDevices();
    }

    @Override
    public LiveData<ApiResponse<Response<Object>>> logoutDevice(String deviceStr) {
        return DeviceApi.Companion.logoutDevice(deviceStr);
    }

    @Override
    public void realNameVerify(Context context, int jump_type, int age_type, IAccountCallback<UserInfoResult> callback) {
        LoginDelegate.getInstance().loginInternal(context, jump_type, age_type, callback);
    }

    /** Shows the forbidden-account notice over the game's activity. */
    @Override
    public void notifyAccountForbidden() {
        Activity activity = UnionSdkManager.getInstance().getGameActivity();
        // Without a game activity there is no window to attach the dialog to, so the notice is
        // only logged and nothing is shown.
        if (activity == null) {
            ALogger.e(TAG, "notifyAccountForbidden: no game activity");
            return;
        }
        AccountForbiddenDialog dialog = AccountForbiddenDialog.Companion.create(activity);
        // create can return null, for example when it cannot build the dialog for this activity;
        // in that case nothing is shown and no error is raised.
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public boolean isRealNameVerify() {
        return LoginDelegate.getInstance().isRealNameVerified();
    }

    @Override
    public int getAgeType() {
        CachedUserInfo user = getUserInfo();
        // With no cached user the age type is 0, the same value returned before any login.
        return user == null ? 0 : user.getAgeType();
    }

    @Override
    public void startUserTask(Context context, IAccountCallback<UserTask> iAccountCallback, boolean ignoreSwitch) {
        UserTaskManager.getInstance().fetchTasks(context, iAccountCallback, ignoreSwitch);
    }

    @Override
    public FileSelector getUserInfoEditor() {
        return ImagePicker.INSTANCE;
    }

    /** The profile (avatar, nickname) is edited through the account API, not a third-party one. */
    @Override
    public boolean isUserInfoUpdateFromApi() {
        return true;
    }

    /** Asks the server for the player's VIP detail again (after a payment); the answer is logged. */
    @Override
    public void refreshVipInfo() {
        final LiveData<ApiResponse<RedeemCodeResponse>> vip = ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(VipApi.class).getVipInfo();
        // observeForever is used because there is no lifecycle owner here. Removing the observer
        // on the first value makes it fire once and not keep a reference to the LiveData.
        vip.observeForever(new Observer<ApiResponse<RedeemCodeResponse>>() {
            @Override
            public void onChanged(ApiResponse<RedeemCodeResponse> response) {
                vip.removeObserver(this);
                // A null response is logged as null rather than dereferenced.
                ALogger.i(TAG, "refreshVipInfo: " + (response == null ? null : response.body));
            }
        });
    }

    @Override
    public void startStandAlonePhoneLogin(Context context, String sdkToken, IAccountCallback<UserInfoResult> iAccountCallback) {
        // Wrapped like login, so a successful token login also runs onLoggedIn.
        LoginDelegate.getInstance().loginWithToken(context, sdkToken, new AfterLoginCallback(iAccountCallback));
    }

    @Override
    public String getStandAlonePhoneLoginToken() {
        return LoginDelegate.getInstance().getToken();
    }

    /** The open id of the stand-alone phone account (in live mode the current user stays the device one). */
    @Override
    public String getStandAlonePhoneSdkOpenId() {
        // The empty string is the default when no open id has been stored.
        return CachedDataUtils.getString("stand_alone_phone_login_open_id", "");
    }

    @Override
    public void startStandAloneDeviceLogin(IAccountCallback<UserInfoResult> iAccountCallback) {
        // Uses LoginDelegate.logout with an AfterLoginCallback, so if it succeeds onLoggedIn runs
        // as it does after any other login.
        LoginDelegate.getInstance().logout(new AfterLoginCallback(iAccountCallback));
    }

    @Override
    public LiveData<ApiResponse<Response<UserInfo>>> requestRealNameInfo() {
        return RealNameService.getInstance().queryRealName2();
    }

    @Override
    public void healthRealNameVerify(Context context, String scene, boolean showDialog, boolean isDirectAuth, String ext, IAccountCallback<UserInfoResult> callback) {
        LoginDelegate.getInstance().loginWithOptions(context, scene, showDialog, isDirectAuth, ext, callback);
    }

    /** desc is the real name, extra the ID number, token the ticket of a guardian or confirm step, source the caller. */
    @Override
    public void startRealName(Activity activity, String token, String source, String desc, RealNameStep step, String extra, ICallback<Object> callback) {
        // The arguments are passed in a different order from this method's own: desc, extra,
        // token, step, source.
        RealNameService.getInstance().startRealNameVerification(activity, desc, extra, token, step, source, callback);
    }

    /** Opens the visitor-to-phone upgrade page of LoginActivity. */
    @Override
    public void openDeviceUpgradePanel(Context context, int scene, String source, boolean noChange) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_device_upgrade", true);
        bundle.putInt("device_upgrade_scene", scene);
        bundle.putString("enter_from", source);
        // noChange is stored under force_not_close.
        bundle.putBoolean("force_not_close", noChange);
        AccountLauncher.launch(context, bundle, 0);
    }

    /** Shows the health warning page with the given text. */
    @Override
    public void healthWarning(Context context, String modeDesc) {
        Intent intent = new Intent(context, HealthActivity.class);
        intent.putExtra("warning", true);
        intent.putExtra("hint", modeDesc);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public UnionTag getAccountBridgeModule(Context context) {
        return new AccountBridgeHandler(context);
    }

    /**
     * Starts what follows a login: the notice of the login's health verdict (a refused login), the
     * health service (play time), the user tasks, the user-info refresh when the account config sets
     * a delay, and the LoginSuccessEvent.
     */
    static void onLoggedIn(UserInfoResult result) {
        // A null result or a result without data passes null to the health-info handler instead of
        // failing.
        HealthInfoHandler.handle(result == null || result.data == null ? null : result.data.getHealthInfo());
        Context context = UnionSdkManager.getInstance().getAppContext();
        // Without an application context the health service is skipped, but the later steps still
        // run.
        if (context != null) {
            context.startService(new Intent(context, HealthService.class));
        }
        UserTaskInitiator.startUserTask2();
        // A delay of 0 or less leaves the periodic refresh unscheduled; for example a config value
        // of 300 schedules it with 300.
        int delay = AccountConfig.load().refreshUserInfoDelay;
        if (delay > 0) {
            RefreshUserInfoService.AlarmScheduler.scheduleRefresh(delay);
        }
        // Posted last, so subscribers get the event after the health service, the user tasks and
        // the refresh have been started.
        EventBus.getDefault().post(new LoginSuccessEvent());
    }

    /** Passes a login result on to the host (when it gave a callback), then runs onLoggedIn on success. */
    static class AfterLoginCallback implements IAccountCallback<UserInfoResult> {
        /**
         * May be null when the caller gave no callback; both handlers check for this.
         */
        private final IAccountCallback<UserInfoResult> callback;

        AfterLoginCallback(IAccountCallback<UserInfoResult> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(UserInfoResult result) {
            if (callback != null) {
                callback.onSuccess(result);
            }
            // Runs even without a host callback, so the post-login work never depends on the host
            // listening.
            onLoggedIn(result);
        }

        @Override
        public void onFailed(UserInfoResult result) {
            // A failed login never runs onLoggedIn.
            if (callback != null) {
                callback.onFailed(result);
            }
        }
    }
}
