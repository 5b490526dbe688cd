/*
 * Processes a finished login request for the login screen. It first tells a live LoginActivity
 * that the request has ended. On success it merges the temporary user info into the response's
 * user info, enables auto-login, saves the user, reports metrics and posts the response to the
 * activity's LoginViewModel. An unsuccessful response or an ERROR status disables auto-login and
 * reports a failure, and ERROR also shows the network-error toast.
 *
 * The overloads that take the Resource first, handleLoginResult and handleLoginResultAlt, turn a
 * login Resource into UI updates, stored state and metrics; the two differ only in the toast helper
 * and the metrics calls. Each first dismisses the LoginActivity loading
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

/**
 * 登录结果处理的公共工具类
 */
public class LoginResultHandler {
    
    /**
     * 统一处理登录结果的公共方法
     * @param resource API响应数据
     */
    public static void handleLoginResult(Activity activity, Resource<LoginResponse> resource, UserInfoData tempUserInfo) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // Timing starts when this handler is entered, so the reported duration covers only the
        // work done in this method.
        long startTime = System.currentTimeMillis();
        // Any non-loading result, including ERROR, ends the request on the login page; a LOADING
        // result leaves the page untouched.
        if (resource != null && resource.status != Resource.Status.LOADING) {
            // 请求已结束，通知登录页面
            if (null != activity && !activity.isFinishing() && ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
                ((LoginActivity)ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
            }
        }
        if (resource == null) {
            return;
        }
        switch (resource.status) {
            case SUCCESS:
                LoginResponse response = (LoginResponse) ZeusTransformUtils.preCheckCast(resource.data, LoginResponse.class, "jaldalix.plugin.union");

                // A SUCCESS status is not enough on its own: the body must also pass isSuccess,
                // otherwise the else branch treats it as a failure.
                if (response != null && response.isSuccess()) {
                    UserInfoData actualUserInfo = response.userInfo;
                    
                    // The response keeps actualUserInfo afterwards, so whatever copyUserInfo does
                    // to that object carries into the save, the metrics and the dispatched result.
                    AccountResponseManager.getInstance().copyUserInfo(tempUserInfo, actualUserInfo);
                    
                    // 更新响应对象中的用户信息
                    response.userInfo = actualUserInfo;

                    CachedDataUtils.putBoolean("is_auto_login", true);

                    if (response.userInfo != null) {
                        new LoginRepositoryImpl().saveUserInfo(response.userInfo);
                    }
                    
                    long duration = System.currentTimeMillis() - startTime;
                    if (actualUserInfo != null) {
                        LoginMetrics.reportLoginSuccess(duration, actualUserInfo.userId, actualUserInfo.loginWay);
                    }
                    
                    // 通过ViewModel分发登录结果
                    if (null != activity && !activity.isFinishing() && ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
                        // Because the view model is scoped to the login activity, that page's
                        // observers of getLoginResult receive the merged response.
                        LoginViewModel viewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders
                                .of((LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union"))
                                .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
                        viewModel.getLoginResult().setValue(response);
                    }
                } else {
                    // Failure metrics are reported only when both the response and tempUserInfo
                    // exist, using the server's own code and message.
                    CachedDataUtils.putBoolean("is_auto_login", false);
                    if (null != response && null != tempUserInfo) {
                        LoginMetrics.reportLoginFailure(response.code, response.message, tempUserInfo.loginWay);
                    }
                }
                break;

            case ERROR:
                CachedDataUtils.putBoolean("is_auto_login", false);
                Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                CustomToast.showToast(context, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error, "string", "gsdk_account_network_error")));
                
                // 登录失败统计
                if (null != resource && null != tempUserInfo) {
                    // A transport error has no server code, so the fixed code -3000 is reported
                    // together with the resource's message.
                    LoginMetrics.reportLoginFailure(-3000, resource.message, tempUserInfo.loginWay);
                }
                break;
            default:
                break;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public LoginResultHandler() {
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
