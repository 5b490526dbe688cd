/*
 * Turns a login Resource into UI updates, stored state and metrics, in two variants that differ
 * only in the toast helper and the metrics calls. Each first dismisses the LoginActivity loading
 * view unless the status is LOADING. On SUCCESS with a successful body it stamps ttUserId on the
 * user, posts the response to the LoginViewModel login event, sets the cached is_auto_login flag
 * to true and saves the user. A failed body or an ERROR status shows a toast, sets is_auto_login
 * to false and reports a failure, and getLoginTypeName maps a type number to the name sent with
 * metrics. The stamped user is the device's visitor (the bind prompt's answer) and gets the device
 * login's type and way, as a Guest login stores them.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.plugin.union.R;

public class LoginResultHandler2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LoginResultHandler2() {
    }

    /**
     * A live activity must be a LoginActivity, because it is cast to one to dismiss loading and to
     * reach the view model. A LOADING status matches no case and does nothing. Success metrics
     * take the type name from the user's userType, failures from loginType.
     */
    public static void handleLoginResult(Resource<LoginResponse> loginResponse, Activity activity, long ttUserId, int loginType) {
        if (PatchProxy.proxy(new Object[]{loginResponse, activity, ttUserId, loginType}, (Object)null, changeQuickRedirect, true, "96c0ac5d30e67b09b7f26e19747a99a5") == null) {
            // The context is wrapped for the plugin package before any Activity use; the result
            // may be null, and each use checks it.
            Activity wrapperActivity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
            // start is taken here, so end - start covers only the time spent in this method up to
            // the SUCCESS branch, in milliseconds.
            long start = System.currentTimeMillis();
            if (loginResponse.status != Resource.Status.LOADING) {
                if (wrapperActivity != null && !wrapperActivity.isFinishing()) {
                    ((LoginActivity)ZeusTransformUtils.preCheckCast(wrapperActivity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                }
            }

            switch(loginResponse.status) {
                case SUCCESS:
                    long end = System.currentTimeMillis();
                    LoginResponse loginResponseDate = (LoginResponse)ZeusTransformUtils.preCheckCast(loginResponse.data, LoginResponse.class, "jaldalix.plugin.union");
                    // A SUCCESS resource with no body returns silently, leaving is_auto_login and
                    // metrics untouched; the loading view was already dismissed.
                    if (loginResponseDate == null) {
                        return;
                    }

                    if (loginResponseDate.isSuccess()) {
                        UserInfoData userInfoData = loginResponseDate.userInfo;
                        if (userInfoData != null) {
                            // ttUserId comes from the caller, not from the server body, and is set
                            // before the event is posted and the user saved, so both see it.
                            userInfoData.ttUserId = ttUserId;
                            userInfoData.loginType = PlatformIcons.getIconIndex(LoginPlatform.Device);
                            userInfoData.loginWay = LoginWayUtils.fromLoginType(userInfoData.loginType);
                        }
                        loginResponseDate.userInfo = userInfoData;
                        // The event only reaches observers of a live LoginActivity's view model.
                        // If the activity is gone, the user is still saved below.
                        if (wrapperActivity != null && !wrapperActivity.isFinishing()) {
                            ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity)ZeusTransformUtils.preCheckCast(wrapperActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginEvent().setValue(loginResponseDate);
                        }

                        // This cached flag is set true on every successful body and false on every
                        // failure path.
                        CachedDataUtils.putBoolean("is_auto_login", true);

                        // 保存用户信息
                        if (loginResponseDate.userInfo != null) {
                            new LoginRepositoryImpl().saveUserInfo(loginResponseDate.userInfo);
                        }

                        // userType 2 reports without a type name. Any other userType reports with
                        // getLoginTypeName(userType), and a null user reports nothing.
                        if (userInfoData != null && userInfoData.userType == 2) {
                            LoginMetrics.reportResultSuccess(userInfoData.userId, end - start);
                        } else if (userInfoData != null && userInfoData.userType != 2 && userInfoData != null) {
                            LoginMetrics.reportLoginSuccess(Long.valueOf(userInfoData.userId), getLoginTypeName(userInfoData.userType), end - start);
                        }
                    } else {
                        String message = loginResponseDate.message;
                        // The server message is toasted only when non-empty, but the failure is
                        // reported either way.
                        if (!TextUtils.isEmpty(message)) {
                            CustomToast.showToast((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), message);
                        }

                        CachedDataUtils.putBoolean("is_auto_login", false);
                        // code is turned into a string here and parsed back by
                        // reportBindDeviceCancelFail, so it must be numeric.
                        reportBindDeviceCancelFail(loginResponseDate.code + "", loginResponseDate.message, loginType);
                    }
                    break;
                case ERROR:
                    Context context = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),"jaldalix.plugin.union"),Context.class,"jaldalix.plugin.union");
                    // Network errors show a fixed localized string rather than the resource
                    // message, which goes only to the report.
                    CustomToast.showToast(context, ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error,"string","gsdk_account_network_error")));
                    if (loginResponse != null) {
                        // -3000 is the code sent for every ERROR status in both variants.
                        reportBindDeviceCancelFail("-3000", loginResponse.message, loginType);
                    }

                    CachedDataUtils.putBoolean("is_auto_login", false);
                    break;
            }

        }
    }

    /**
     * Same flow as handleLoginResult, but success is reported with getLoginTypeName(loginType) for
     * every user type. Failures go to trackLoginFail with the code passed twice, and the server
     * message is shown through CustomToast.
     */
    public static void handleLoginResultAlt(Resource<LoginResponse> loginResponse, Activity activity, long ttUserId, int loginType) {
        if (PatchProxy.proxy(new Object[]{loginResponse, activity, ttUserId, loginType}, (Object)null, changeQuickRedirect, true, "f25feb840396798ca119299a30b5de35") == null) {
            Activity wrapperActivity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
            long start = System.currentTimeMillis();
            if (loginResponse.status != Resource.Status.LOADING) {
                if (wrapperActivity != null && !wrapperActivity.isFinishing()) {
                    ((LoginActivity)ZeusTransformUtils.preCheckCast(wrapperActivity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                }
            }

            switch(loginResponse.status) {
            case SUCCESS:
                long end = System.currentTimeMillis();
                LoginResponse loginResponseData = (LoginResponse)ZeusTransformUtils.preCheckCast(loginResponse.data, LoginResponse.class, "jaldalix.plugin.union");
                if (loginResponseData == null) {
                    return;
                }

                if (loginResponseData.isSuccess()) {
                    UserInfoData userInfoData = loginResponseData.userInfo;
                    if (userInfoData != null) {
                        userInfoData.ttUserId = ttUserId;
                        userInfoData.loginType = PlatformIcons.getIconIndex(LoginPlatform.Device);
                        userInfoData.loginWay = LoginWayUtils.fromLoginType(userInfoData.loginType);
                    }

                    loginResponseData.userInfo = userInfoData;
                    if (wrapperActivity != null && !wrapperActivity.isFinishing()) {
                        ((LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of((LoginActivity)ZeusTransformUtils.preCheckCast(wrapperActivity, LoginActivity.class, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getLoginEvent().setValue(loginResponseData);
                    }

                    CachedDataUtils.putBoolean("is_auto_login", true);

                    // 保存用户信息
                    if (loginResponseData.userInfo != null) {
                        new LoginRepositoryImpl().saveUserInfo(loginResponseData.userInfo);
                    }

                    // A null user skips the success report, though the flag and the event above
                    // have already been set.
                    if (userInfoData != null) {
                        LoginMetrics.reportLoginSuccess(userInfoData.userId, getLoginTypeName(loginType), end - start);
                    }
                } else {
                    if (!TextUtils.isEmpty(loginResponseData.message)) {
                        CustomToast.showToast((Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), loginResponseData.message);
                    }

                    CachedDataUtils.putBoolean("is_auto_login", false);
                    if (loginResponseData != null) {
                        // The numeric code is passed as both arguments, with the type name from
                        // loginType. Example: code 1001 and loginType 2 give trackLoginFail(1001,
                        // 1001, message, "verify_code").
                        LoginMetrics.trackLoginFail(loginResponseData.code, loginResponseData.code, loginResponseData.message, getLoginTypeName(loginType));
                    }
                }
                break;
            case ERROR:
                Context context = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                CustomToast.showToast(context, ZeusTransformUtils.getResources(context,"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error,"string","gsdk_account_network_error")));
                if (loginResponse != null) {
                    LoginMetrics.trackLoginFail(-3000, -3000, loginResponse.message, getLoginTypeName(loginType));
                }

                CachedDataUtils.putBoolean("is_auto_login", false);
                break;
            }

        }
    }

    /**
     * Type 2 maps to verify_code without consulting PlatformIcons. Any other type asks
     * PlatformIcons.toPlatformType and uses its channel code, falling back to an empty string when
     * no platform matches. Example: 2 gives verify_code, and an unmapped number gives an empty
     * string.
     */
    public static String getLoginTypeName(int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type}, (Object)null, changeQuickRedirect, true, "93685e12bba1056f2500e226adb83f91");
        if (proxy != null) {
            return (String)proxy.result;
        } else {
            String loginTypeName = "";
            if (type == 2) {
                loginTypeName = "verify_code";
            } else {
                LoginPlatform platformType = PlatformIcons.toPlatformType(type);
                if (platformType != null) {
                    loginTypeName = platformType.getChannelCode();
                }
            }

            return loginTypeName;
        }
    }

    /**
     * Sends a bsdk_bind_device_cancel_fail event for failed logins in handleLoginResult. code must
     * parse as an int: "-3000" becomes -3000, while a non-numeric string would throw
     * NumberFormatException.
     */
    private static void reportBindDeviceCancelFail(String code, String error_msg, int loginType) {
        if (PatchProxy.proxy(new Object[]{code, error_msg, loginType}, (Object)null, changeQuickRedirect, true, "8ea987ff541373cf349b3d72b4912ecd") == null) {
            // loginType 2 sends the event without a type name, where getLoginTypeName would have
            // given verify_code; other types add the mapped name.
            if (loginType == 2) {
                LoginMetrics.reportEventFail(Integer.valueOf(code), code, error_msg, "bsdk_bind_device_cancel_fail");
            } else {
                LoginMetrics.reportLoginFailure(Integer.valueOf(code), code, error_msg, getLoginTypeName(loginType), "bsdk_bind_device_cancel_fail");
            }

        }
    }
}
