/*
 * Processes a finished login request for the login screen. It first tells a live LoginActivity
 * that the request has ended. On success it merges the temporary user info into the response's
 * user info, enables auto-login, saves the user, reports metrics and posts the response to the
 * activity's LoginViewModel. An unsuccessful response or an ERROR status disables auto-login and
 * reports a failure, and ERROR also shows the network-error toast.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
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

}
