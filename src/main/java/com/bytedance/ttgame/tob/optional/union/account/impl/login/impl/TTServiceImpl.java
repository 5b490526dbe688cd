/*
 * Runs Toutiao third-party sign-in. It initialises the auth SDK with a client key, starts an
 * authorization request whose answer comes back through onResponse, and then either hands the auth
 * code to a pending code callback or exchanges it for a passport login. login stores an
 * AuthCallback for the full passport login, while authorize stores a LoginCallbacks.AuthCallback that
 * only wants the code. Caller activity, platform and both callbacks are static, so every instance
 * shares them and a later call overwrites an earlier one. PassportCallback turns the passport
 * reply into success, a bind-phone screen or a failure, then resets the stored callback and
 * activity.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.TTEntryActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.AuthViewModel;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.optional.union.AccountConfig;
import jaldalix.optional.union.AuthApi;
import jaldalix.optional.union.AuthApiFactory;
import jaldalix.optional.union.AuthBaseRequest;
import jaldalix.optional.union.AuthBaseResponse;
import jaldalix.optional.union.AuthCallback;
import jaldalix.optional.union.AuthConfig;
import jaldalix.optional.union.AuthError;
import jaldalix.optional.union.AuthMessages;
import jaldalix.optional.union.BasePassportResponse;
import jaldalix.optional.union.BindPhoneFragment;
import jaldalix.optional.union.DeviceLoginResponse;
import jaldalix.optional.union.LoginCallbacks;
import jaldalix.optional.union.LoginMetrics;
import jaldalix.optional.union.LoginPlatform;
import jaldalix.optional.union.LoginPresenter;
import jaldalix.optional.union.LoginTracker;
import jaldalix.optional.union.LoginPresenterFactory;
import jaldalix.optional.union.NavController;
import jaldalix.optional.union.NavControllerFinder;
import jaldalix.optional.union.ResponseCallback;
import jaldalix.optional.union.ToutiaoService;
import jaldalix.optional.union.UnionSdkManager;
import jaldalix.plugin.union.R;

/**
 * Toutiao Service
 */
public class TTServiceImpl extends AuthViewModel implements ToutiaoService {

    private final static String TAG = "account-platform";
    private final static String DEFAULT_CODE = "-1";
    /**
     * Static, so each constructor overwrites it and the most recently built instance decides the
     * platform for all instances.
     */
    private static LoginPlatform platform;
    /**
     * Kept so a 1011 passport error can open the bind-phone screen over the activity that started
     * login.
     */
    private static Activity currentActivity;
    /**
     * Put into every request's callerEntry so the auth SDK returns its result to TTEntryActivity.
     */
    private String entryActivityName = "com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.TTEntryActivity";
    private static AuthCallback resultCallback;
    private LoginPresenter accountService;
    /**
     * Set just before the passport call; handleLoginSuccess subtracts it from the current time to
     * report the login duration in milliseconds.
     */
    private long loginStartTime;
    /**
     * Set only by authorize; when present, onResponse gives the auth code to it instead of doing a
     * passport login, and then clears it.
     */
    private static LoginCallbacks.AuthCallback pendingCallback;

    /**
     * Sets the shared platform to Toutiao.
     */
    public TTServiceImpl(Application application) {
        super(application);
        this.accountService = LoginPresenterFactory.create(application);
        platform = LoginPlatform.Toutiao;
    }

    public TTServiceImpl(Application application, LoginPlatform platform) {
        super(application);
        this.accountService = LoginPresenterFactory.create(application);
        TTServiceImpl.platform = platform;
    }

    public static AuthCallback getResultCallback() {
        return resultCallback;
    }

    public static void setResultCallback(AuthCallback resultCallback) {
        TTServiceImpl.resultCallback = resultCallback;
    }

    @Override
    public void login(final Activity activity, AuthCallback callback) {
        currentActivity = activity;
        // Set before the request starts, as a static on TTEntryActivity that is shared by all
        // callers.
        TTEntryActivity.authActivityClass = currentActivity.getClass();
        boolean didInit = false;

        // The platform's own key is tried first; didInit stays false unless AuthApiFactory.init
        // returns true.
        if (!TextUtils.isEmpty(platform.getClientKey())) {
            didInit = AuthApiFactory.init(new AuthConfig(platform.getClientKey()));
        } else if (!TextUtils.isEmpty(AccountConfig.ClientKeys.toutiao)) {
            didInit = AuthApiFactory.init(new AuthConfig(AccountConfig.ClientKeys.toutiao));
        }

        if (didInit) {
            AuthApi api = AuthApiFactory.create(activity);
            boolean started = false;
            if (api != null) {
                // Uses the installed app when it supports auth and the web flow otherwise; either
                // way the answer arrives later through onResponse.
                if (api.isAppAuthSupported()) {
                    started = api.authorize(buildUserInfoRequest());
                } else {
                    started = api.authorizeInWeb(buildUserInfoRequest());
                }
            }
            // Stored when the request is sent; when none goes out, the callback hears the failure.
            resultCallback = started ? callback : null;
            if (!started) {
                onAuthFailure(callback, "授权失败");
            }
        } else {
            // On init failure the callback hears it; when the wrapped app context is non-null, a
            // toast is shown and a failure with code -100001 and reason passport_less_key is
            // reported.
            onAuthFailure(callback, "初始化失败");
            if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "初始化失败");
                LoginMetrics.reportLoginFailure(-100001, DEFAULT_CODE, "初始化失败", "toutiao", "passport_less_key");
            }
        }
    }

    @Override
    public void authorize(final Activity activity, LoginCallbacks.AuthCallback callback) {
        TTEntryActivity.authActivityClass = activity.getClass();
        boolean didInit = false;

        if (!TextUtils.isEmpty(platform.getClientKey())) {
            didInit = AuthApiFactory.init(new AuthConfig(platform.getClientKey()));
        } else if (!TextUtils.isEmpty(AccountConfig.ClientKeys.toutiao)) {
            didInit = AuthApiFactory.init(new AuthConfig(AccountConfig.ClientKeys.toutiao));
        }

        if (didInit) {
            AuthApi api = AuthApiFactory.create(activity);
            boolean started = false;
            if (api != null) {
                if (api.isAppAuthSupported()) {
                    started = api.authorize(buildUserInfoRequest());
                } else {
                    started = api.authorizeInWeb(buildUserInfoRequest());
                }
            }
            // Stored for onResponse, which checks it before resultCallback; when no request went
            // out, the callback hears the failure.
            pendingCallback = started ? callback : null;
            if (!started && callback != null) {
                callback.onError("授权失败");
            }

        } else {
            if (callback != null) {
                callback.onError("初始化失败");
            }
            if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "初始化失败");
                // Same failure path as login, except the failure is reported with code -1.
                LoginMetrics.reportLoginFailure(-1, DEFAULT_CODE, "初始化失败", "toutiao", "passport_less_key");
            }
        }
    }

    private static void onAuthFailure(AuthCallback callback, String message) {
        if (callback != null) {
            callback.onAuthFailure(new AuthError(DEFAULT_CODE, message));
        }
    }

    /**
     * Every request asks for the user_info scope, the same scope later passed to
     * loginWithAuthCode.
     */
    private AuthMessages.Request buildUserInfoRequest() {
        AuthMessages.Request req = new AuthMessages.Request();
        // 授权成功后回调的Activity
        req.callerEntry = entryActivityName;

        // 授权的内容范围
        req.scope = "user_info";

        // 请求状态标识
        req.state = "ww";

        return req;
    }

    @Override
    public void onRequest(AuthBaseRequest resp) {
        super.onRequest(resp);
    }

    @Override
    public void onResponse(AuthBaseResponse result) {
        super.onResponse(result);

        // The response is cast to AuthMessages.Response to read its success flag and auth code.
        if (((AuthMessages.Response) ZeusTransformUtils.preCheckCast(result, AuthMessages.Response.class, "jaldalix.plugin.union")).isSuccess()) {
            String code = ((AuthMessages.Response) ZeusTransformUtils.preCheckCast(result, AuthMessages.Response.class, "jaldalix.plugin.union")).authCode;
            // A pending authorize callback takes a non-empty code and returns early, so no
            // passport login runs for it.
            if (!TextUtils.isEmpty(code)) {
                if (pendingCallback != null) {
                    pendingCallback.onSuccess(code);
                    pendingCallback = null;

                    return;
                }
            }
            // A passport login runs only when login stored a result callback; with an empty code
            // or no callback, the success is dropped without any message.
            if (!TextUtils.isEmpty(code) && resultCallback != null) {
                //do passport login
                loginStartTime = System.currentTimeMillis();
                accountService.loginWithAuthCode(platform.getPlatformId(), platform.getPlatformName(), code, "user_info", null, new PassportCallback());
            }
        } else {
            // On failure with a message, a pending authorize callback receives that message and is
            // cleared along with the activity, and no toast is shown.
            if (!TextUtils.isEmpty(result.errorMsg)) {
                if (pendingCallback != null) {
                    pendingCallback.onError(result.errorMsg);
                    pendingCallback = null;
                    currentActivity = null;
                    return;
                }
            }

            // For login callers, a non-cancel error with a message shows that message as a toast
            // and tracks it. A cancel shows the cancel string when a result callback exists and
            // the unbind-failure string when none does. A non-cancel error with an empty message
            // shows nothing.
            if (!TextUtils.isEmpty(result.errorMsg) && resultCallback != null && !result.isCancel()) {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), result.errorMsg);
                LoginTracker.track(false, 4, result.errorCode, result.errorMsg);
            } else if (result.isCancel()) {
                if (resultCallback != null) {
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(R.string.gsdk_account_three_login_cancel));
                } else {
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(R.string.gsdk_account_permit_unbind_fail));
                }
            }
        }
    }

    @Override
    public void onErrorIntent(Intent intent) {
        super.onErrorIntent(intent);
    }

    /**
     * Receives the passport reply to loginWithAuthCode and casts it to DeviceLoginResponse before
     * handling it.
     */
    public class PassportCallback extends ResponseCallback {

        @Override
        public void onError(BasePassportResponse previewResult, int code) {
            handleLoginFailure((DeviceLoginResponse) ZeusTransformUtils.preCheckCast(previewResult, DeviceLoginResponse.class, "jaldalix.plugin.union"), code);
        }

        @Override
        public void onSuccess(BasePassportResponse response) {
            handleLoginSuccess((DeviceLoginResponse) ZeusTransformUtils.preCheckCast(response, DeviceLoginResponse.class, "jaldalix.plugin.union"));
        }

        /**
         * A null response is ignored and leaves the stored callback and activity in place.
         */
        public void handleLoginSuccess(DeviceLoginResponse response) {
            if (response == null) {
                return;
            }
            // Only a response flagged success reaches the caller, as a Bundle whose code key holds
            // response.code; metrics and logging run even when success is false.
            if (resultCallback != null && response.success) {
                Bundle responseBundle = new Bundle();
                responseBundle.putString("code", response.code);
                resultCallback.onAuthSuccess(responseBundle);
            }

            LoginMetrics.trackLoginDuration(System.currentTimeMillis() - loginStartTime, "toutiao");
            ALogger.d(TAG, "toutiao passport login success");
            // The callback and activity are overwritten with the wrapped form of null, which ends
            // this attempt's hold on them.
            resultCallback = (AuthCallback) ZeusTransformUtils.wrapperContextForParams(null, AuthCallback.class, "jaldalix.plugin.union");

            currentActivity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext((Activity) ZeusTransformUtils.wrapperContextForParams(null, Activity.class, "jaldalix.plugin.union"), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        }

        public void handleLoginFailure(DeviceLoginResponse response, int code) {
            if (response == null) {
                return;
            }
            String errMsg = response.errorMessage;
            // When the server gave no message, a fallback is built from the numeric code, for
            // example text ending in 1011 for code 1011; the fallback feeds only the toast and the
            // log, and the metrics still get the raw errorMessage.
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = "授权失败, 错误码 = " + code;
            }
            ALogger.d(TAG, errMsg);
            CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), errMsg);
            LoginMetrics.reportPassportError(-100001, code, response.errorMessage, "toutiao");
            LoginMetrics.reportLoginFailure(-100001, String.valueOf(code), response.errorMessage, "toutiao", "passport_fail");
            // 1011: 需要绑定手机号
            if (code == 1011) {
                // Opens the bind-phone screen over the stored activity with the response's profile
                // key, and in that case resultCallback gets no failure.
                showBindPhoneFragment((Activity) ZeusTransformUtils.wrapperContextForParams((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(currentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), response.profileKey);
            } else if (resultCallback != null) {
                AuthError finalError = new AuthError();
                finalError.errorCode = String.valueOf(code);
                // The caller receives errorDescription, not the errorMessage used for the toast.
                finalError.errorMessage = response.errorDescription;
                resultCallback.onAuthFailure(finalError);
            }
            resultCallback = (AuthCallback) ZeusTransformUtils.wrapperContextForParams(null, AuthCallback.class, "jaldalix.plugin.union");

            currentActivity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext((Activity) ZeusTransformUtils.wrapperContextForParams(null, Activity.class, "jaldalix.plugin.union"), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        }
    }

    /**
     * Does nothing when the activity is null or finishing, so no fragment is added to a closing
     * screen.
     */
    private void showBindPhoneFragment(Activity activity, String profileKey) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        Bundle args = new Bundle();
        args.putString("profile_key", profileKey);
        args.putInt("login_way", 4);
        Fragment fragment = new BindPhoneFragment();
        fragment.setArguments(args);

        // Looks up a navigator already registered for my_nav_host_fragment; if none is found, the
        // bind-phone screen is skipped without notice.
        NavController navigator = NavControllerFinder.find(R.id.my_nav_host_fragment);
        if (navigator != null) {
            navigator.navigate(fragment, "AuthBindPhoneFragment");
        }
    }
}
