/*
 * Runs a Douyin authorization login through the DouYin Open SDK and passes the result to an
 * AuthCallback. login initializes the SDK with a client key, stores the activity and callback in
 * static fields, installs awemeAuthCodeCallback as DouyinEntryActivity's static hook, and starts
 * authorization. The entry activity then calls onAuthCode or onAuthFailed. An auth code is
 * exchanged through LoginPresenter.loginWithAuthCode, and the reply reaches a fresh
 * LoginResultCallback, which hands the server code to the caller or handles the failure. Because
 * currentActivity, loginCallback and loginConfig are static, a newer provider or login replaces
 * the state of an earlier one.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.DouyinEntryActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;

import java.util.HashMap;
import java.util.Map;

public class DouyinLoginProvider implements LoginProvider {
    /**
     * Non-static inner class, so it reads loginStartTime from the provider that created it while
     * clearing static fields shared by all providers.
     */
    public class LoginResultCallback extends ResponseCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onError(BasePassportResponse resp, int errorCode) {
            if (PatchProxy.proxy(new Object[]{resp, new Integer(errorCode)}, this, changeQuickRedirect, false, "ef24ca9a9fe5c8eb463c048e4c570e06") == null) {
                //传递的类直接设置为插件内部类
                DeviceLoginResponse response = (DeviceLoginResponse)ZeusTransformUtils.preCheckCast(resp, DeviceLoginResponse.class, "jaldalix.plugin.union");
                onLoginFail(response, errorCode);
            }
        }

        @Override
        public void onSuccess(BasePassportResponse resp) {
            if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, "1ff8712fddc4c6592b51ed55d37ed456") == null) {
                DeviceLoginResponse response = (DeviceLoginResponse)ZeusTransformUtils.preCheckCast(resp, DeviceLoginResponse.class, "jaldalix.plugin.union");
                onLoginSuccess(response);
            }
        }

        public void onLoginSuccess(DeviceLoginResponse resp) {
            if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, "292be2a409e5e637b361809bc56a08bb") == null) {
                // A null response ends quietly: there is no callback, no tracking and no clearing
                // of state.
                if (resp != null) {
                    if (loginCallback != null) {
                        Bundle bundle = new Bundle();
                        // Only the code from the server reply reaches the caller, under the key
                        // "code".
                        bundle.putString("code", resp.code);
                        loginCallback.onAuthSuccess(bundle);
                    }

                    // Measured from the moment onAuthCode sent the request. For example, a start
                    // of 1000 ms and now at 3500 ms logs 2500.
                    LoginMetrics.trackLoginDuration(System.currentTimeMillis() - loginStartTime, "douyin");

                    ALogger.d("account-platform", "douyin passport login success");
                    // Clearing makes the caller's callback fire at most once per login; any later
                    // result finds it null and skips it.
                    loginCallback = null;
                    currentActivity = null;
                    Activity lastActivity = (Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(currentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
                }
            }
        }

        public void onLoginFail(DeviceLoginResponse resp, int errorCode) {
            if (PatchProxy.proxy(new Object[]{resp, new Integer(errorCode)}, this, changeQuickRedirect, false, "7587c41abe7cf5e8fc20158d08539e0b") == null) {
                if (resp != null) {
                    String errorMsg = resp.message;
                    // A null or empty message is replaced by fallback text ending in the code. For
                    // example, code 7 gives "授权失败, 错误码 = 7", and this text is shown in the toast.
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "授权失败, 错误码 = " + errorCode;
                    }

                    ALogger.i("account-platform", errorMsg);
                    CustomToast.showToast((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), errorMsg);
                    // Both metrics receive resp.message, not the fallback text.
                    LoginMetrics.trackLoginFail(-100001, errorCode, resp.message, "douyin");
                    LoginMetrics.reportLoginFailure(-100001, String.valueOf(errorCode), resp.message, "douyin", "passport_fail");
                    // Codes 1011, 1041 and 1060 skip onAuthFailure and open the bind-phone screen
                    // with the reply's profileKey. Every other code goes to onAuthFailure, carrying
                    // errorDescription as its message. The toast is shown in both cases.
                    if (errorCode != 1011 && errorCode != 1041 && errorCode != 1060) {
                        if (loginCallback != null) {
                            AuthError errorInfo = new  AuthError();
                            errorInfo.errorCode = String.valueOf(errorCode);
                            errorInfo.errorMessage = resp.errorDescription;
                            loginCallback.onAuthFailure(errorInfo);
                        }
                    } else {
                        // currentActivity is read before the clearing below, so the fragment is
                        // shown on the activity stored by login.
                        showBindPhoneFragment((Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(currentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), resp.profileKey);
                    }

                    // Cleared after every failure that has a response, including the bind-phone
                    // path.
                    loginCallback = null;
                    currentActivity = null;
                    Activity lastActivity = (Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(currentActivity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
                }
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "account-platform";

    private static final String NO_ERROR_CODE = "-1";
    private static final String ENTRY_ACTIVITY_CLASS_NAME = DouyinEntryActivity.class.getName();
    /**
     * Static, so LoginResultCallback can reach the activity from login after the network reply;
     * login sets it, and both result paths and a failed init clear it.
     */
    private static Activity currentActivity = null;
    /**
     * Set by login or setLoginCallback and cleared after one result, making it the only link from
     * results back to the caller.
     */
    static AuthCallback loginCallback = null;
    /**
     * Overwritten by each constructor, so every provider and every onAuthCode uses the config of
     * the newest one.
     */
    static LoginPlatform loginConfig = null;
    private DouYinOpenApi douyinApi;
    /**
     * Comma-separated scopes placed in the authorization request by startAuthorize.
     */
    private String scope = "user_info,mobile";
    private boolean appSupportsAuthorization = false;

    public static void setLoginCallback(AuthCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, "8609bdbafb046efbf4963f275bf0a7f3") == null) {
            // Replaces whatever login stored, so the next result goes to this callback instead.
            loginCallback = (AuthCallback)ZeusTransformUtils.wrapperContextForParams(callback, AuthCallback.class, "jaldalix.plugin.union");
        }
    }

    public static AuthCallback getLoginCallback() {
        return loginCallback;
    }

    LoginPresenter requester;
    /**
     * Set in onAuthCode just before the server call and read for the duration metric; it is 0
     * until then.
     */
    long loginStartTime;

    public DouyinLoginProvider(Application application, LoginPlatform config) {
        Application app = (Application)ZeusTransformUtils.wrapperContextForParams(application,Application.class, "jaldalix.plugin.union");

        requester = LoginPresenterFactory.create(app);
        loginConfig = config;

        // A map with change_bind set to "1" is built once per provider and sent with every
        // auth-code login that the provider makes.
        final Map map = new HashMap();
        map.put("change_bind","1");
        final Map si_mapping_info = (Map)ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        // 初始化 DouyinEntryActivity 的回调
        awemeAuthCodeCallback = new  DouyinEntryActivity.AuthCodeCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAuthCode(String code) {
                if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, "f9ff8623245099134e9134f0e9b633c9") == null) {
                    if (requester != null) {
                        // An empty or null code does nothing: no request is made, no callback
                        // fires, and loginCallback stays set.
                        if (!TextUtils.isEmpty(code)) {

                            loginStartTime = System.currentTimeMillis();

                            // Passes the literal scope "user_info", and each exchange gets its own
                            // LoginResultCallback.
                            requester.loginWithAuthCode(loginConfig.getPlatformAppId(), loginConfig.getPlatformId(), code, "user_info",si_mapping_info, new LoginResultCallback());
                        }
                    }
                }
            }

            @Override
            public void onAuthFailed(String message, int errorCode, boolean isCancel) {
                if (PatchProxy.proxy(new Object[]{message, new Integer(errorCode), new Byte(isCancel?(byte)1:(byte)0)}, this, changeQuickRedirect, false, "02321b6932edcbcedf379f2f02cc13a9") == null) {
                    // A cancel with no message gets the cancel string resource, and any other
                    // error with no message gets the network-error string. A message that was
                    // given is kept as it is.
                    if (isCancel) {
                        if (TextUtils.isEmpty(message)) {
                            message = ((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_three_login_cancel, "string", "gsdk_account_three_login_cancel"));
                        }
                    } else if (TextUtils.isEmpty(message)) {
                        message = ((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.union_sdk_aweme_login_network_error, "string", "union_sdk_aweme_login_network_error"));
                    }

                    if (loginCallback != null) {
                        AuthError errorInfo = new  AuthError();
                        errorInfo.errorCode = String.valueOf(errorCode);
                        errorInfo.errorMessage = message;
                        loginCallback.onAuthFailure(errorInfo);
                    }

                    // Both the callback and the activity from login are cleared here.
                    loginCallback = null;
                    currentActivity = null;
                }
            }
        };

    }

    public DouyinEntryActivity.AuthCodeCallback awemeAuthCodeCallback;

    @Override
    public void login(Activity activity, AuthCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, "9a43d2cc74bca52a62a0baf354e00cb7") == null) {
            Activity wrappedActivity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
            AuthCallback wrappedCallback = (AuthCallback)ZeusTransformUtils.wrapperContextForParams(callback, AuthCallback.class, "jaldalix.plugin.union");
            currentActivity = wrappedActivity;

            boolean ret = false;
            // Initialization is tried only with a non-empty client key; ret stays false unless an
            // init call returns true.
            if (loginConfig != null && !TextUtils.isEmpty(loginConfig.getClientKey())) {
                ret = DouYinOpenApiFactory.init(new DouYinOpenConfig(loginConfig.getClientKey()));
            } else if (!TextUtils.isEmpty(Constants.Douyin.clientKey)) {
                ret = DouYinOpenApiFactory.init(new DouYinOpenConfig(Constants.Douyin.clientKey));
            }

            if (ret) {
                // The callback and entry hook are stored only after init succeeds. If this field
                // were null, nothing would start and currentActivity would stay set.
                if (awemeAuthCodeCallback != null) {
                    douyinApi = DouYinOpenApiFactory.create(wrappedActivity);
                    loginCallback = wrappedCallback;
                    // This is a static hook on the entry activity, so a later login from another
                    // provider replaces it.
                    DouyinEntryActivity.mAwemeAuthCodeInterface = awemeAuthCodeCallback;
                    // If authorize does not start, the failure goes to loginCallback and the
                    // stored state is cleared.
                    if (!startAuthorize()) {
                        if (loginCallback != null) {
                            loginCallback.onAuthFailure(new AuthError(NO_ERROR_CODE, "授权失败"));
                        }
                        loginCallback = null;
                        currentActivity = null;
                    }
                }
            } else {
                // The toast and metric depend on the app context being non-null. currentActivity
                // is cleared either way, while loginCallback keeps any earlier value.
                if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
                    CustomToast.showToast((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "初始化失败");
                    LoginMetrics.reportLoginFailure(-100001, "-1", "初始化失败", "douyin", "passport_less_key");
                }

                if (wrappedCallback != null) {
                    wrappedCallback.onAuthFailure(new AuthError(NO_ERROR_CODE, "初始化失败"));
                }

                currentActivity = null;
            }

        }
    }

    /**
     * 启动抖音登录授权
     */
    private boolean startAuthorize() {
        // A non-null patch result becomes the return value in place of the body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fe144643c286196b39b89c00ade3bdce");
        if (proxyResult != null) {
            return (Boolean)proxyResult.result;
        } else {
            Authorization.Request request = new Authorization.Request();
            request.scope = this.scope;
            request.state = "ww";
            // Names DouyinEntryActivity's class as the local entry for this request.
            request.callerLocalEntry = ENTRY_ACTIVITY_CLASS_NAME;
            boolean ret;
            if (this.douyinApi != null) {
                // Both branches call authorize the same way; only the recorded
                // appSupportsAuthorization flag differs.
                if (this.douyinApi.isAppSupportAuthorization()) {
                    this.appSupportsAuthorization = true;
                    ret = this.douyinApi.authorize(request);
                } else {
                    this.appSupportsAuthorization = false;
                    ret = this.douyinApi.authorize(request);
                }

                return ret;
            } else {
                CustomToast.showToast((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "授权失败");
                return false;
            }
        }
    }

    private void showBindPhoneFragment(Activity activity, String profileKey) {
        if (PatchProxy.proxy(new Object[]{activity, profileKey}, this, changeQuickRedirect, false, "7ddd03693c1b801b5f65f31f1e0638b6") == null) {
            Activity wrappedActivity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
            // Does nothing for a null or finishing activity.
            if (wrappedActivity != null) {
                if (!wrappedActivity.isFinishing()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("profile_key", profileKey);
                    // The value 3 is passed as it stands together with the profile key.
                    bundle.putInt("login_way", 3);
                    Fragment fragment = new BindPhoneFragment();
                    fragment.setArguments(bundle);
                    // Finds the host by the nav host id; if no host is found, the fragment is
                    // dropped without notice.
                    NavController controller = NavControllerFinder.find(ZeusTransformUtils.mapRes(R.id.my_nav_host_fragment, "id", "my_nav_host_fragment"));
                    if (controller != null) {
                        controller.navigate(fragment, "AuthBindPhoneFragment");
                    }

                }
            }
        }
    }

}
