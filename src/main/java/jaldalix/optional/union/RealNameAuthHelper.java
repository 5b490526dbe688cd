/*
 * Submits a real-name verification request and handles the reply. verifyRealName checks the name
 * and id locally, except on the confirm step. It then sends them with the step value, an optional
 * ticket and the user's token and id through a RealNameApi created from the shared Retrofit
 * service. The asynchronous reply updates shared state in AccountResponseManager and
 * UnionSdkManager, records timing through RealNameAuthTracker and results through LoginTracker,
 * and posts an event. The caller's callback is invoked once on each path.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.realname.RealNameApi;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.HashMap;

public class RealNameAuthHelper {

    public void verifyRealName(final Activity activity, final String source, String realName, String id,
                               RealNameStep step, String ticket, final ICallback<Object> callback) {
        // The wrapped activity and callback, not the raw parameters, are what the rest of the
        // method and the response callbacks use.
        Activity activity1 = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        final ICallback<Object> callback1 = (ICallback<Object>) ZeusTransformUtils.wrapperContextForParams(callback, ICallback.class, "jaldalix.plugin.union");

        // Start and request are tracked before validation, so rejected input still counts as a
        // request.
        LoginTracker.onRealNameStart();
        LoginTracker.trackRealNameRequest(source, RealNameStep.toStepValue(step));
        // CONFIRM skips the local checks; every other step needs both values to pass
        // RealNameValidator. Validation runs on trimmed copies, while the request below sends
        // realName and id exactly as passed.
        if (step != RealNameStep.CONFIRM && !RealNameValidator.isValidRealName(realName.trim(), id.trim())) {
            CustomToast.showToast(activity1, activity1.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_real_name_authentication_params_fail, "string", "union_sdk_real_name_authentication_params_fail")));
            LoginTracker.trackRealNameResult(source, false, -1, "用户未输入真实身份信息", RealNameStep.toStepValue(step));
            // No network call is made on this path, and onFailed receives null.
            callback1.onFailed(null);
            return;
        }
        // A new tracker is made for each call, so every request's duration is measured on its own.
        final RealNameAuthTracker tracker = new RealNameAuthTracker();
        // The Retrofit instance is built for NetworkSettingsConfig's bsdkDomain.
        RealNameApi realNameInterface = (RealNameApi) ZeusTransformUtils.preCheckCast(((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(RealNameApi.class), RealNameApi.class, "jaldalix.plugin.union");
        HashMap<String, Object> params = new HashMap<>();
        params.put("real_name", realName);
        params.put("identity_number", id);
        params.put("step", RealNameStep.toStepValue(step));
        // A ticket is sent only for the guardian and confirm steps.
        if (step == RealNameStep.GUARDIAN || step == RealNameStep.CONFIRM) {
            params.put("ticket", ticket);
        }
        // With no current user, the request goes out without token or user_id.
        CachedUserInfo user = AccountResponseManager.getInstance().getCurrentUser();
        if (user != null) {
            params.put("token", user.getToken());
            params.put("user_id", user.getUserId());
        }
        // The timer starts just before enqueue, so the reported duration covers the round trip and
        // the reply handling.
        tracker.setStartTime(System.currentTimeMillis());
        realNameInterface.verifyRealName(true, params).enqueue(new Callback<RealNameResponse>() {
            @Override
            public void onResponse(Call<RealNameResponse> call, SsResponse<RealNameResponse> response) {
                Call call1 = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
                // A null body falls into the failure branch below.
                RealNameResponse data = (RealNameResponse) ZeusTransformUtils.preCheckCast(response.body(), RealNameResponse.class, "jaldalix.plugin.union");
                if (data != null && data.isSuccess()) {
                    // The current user is read again when the reply arrives.
                    CachedUserInfo user = AccountResponseManager.getInstance().getCurrentUser();
                    if (user != null) {
                        user.setRealNameVerified(true);
                    }
                    // Success marks the session initialized and asks the floating service to
                    // refresh its red dot.
                    UnionSdkManager.getInstance().setInitialized(true);
                    ((IFloatingService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IFloatingService.class), IFloatingService.class, "jaldalix.plugin.union")).refreshRedDot(true);
                    // Without a user, success is reported with user id -1.
                    if (user != null) {
                        // an unknown login type (0 after an auto login) counts as the device icon, as in getIconIndex
                        LoginPlatform platform = PlatformIcons.toPlatformType(user.getLoginType());
                        LoginTracker.trackRealNameVerified(platform == null ? 1 : PlatformIcons.getIconIndex(platform));
                        tracker.reportSuccess(user.getUserId());
                    } else {
                        tracker.reportSuccess(-1L);
                    }
                    // The returned age type is copied into both the current user and the stored
                    // login response data, then posted. With no data, the event carries -1 as its
                    // age type.
                    if (data.data != null) {
                        if (user != null) {
                            user.setAgeType(data.data.ageType);
                        }
                        if (AccountResponseManager.getInstance().getLoginResponse() != null) {
                            if (AccountResponseManager.getInstance().getLoginResponse().userInfo != null) {
                                AccountResponseManager.getInstance().getLoginResponse().userInfo.ageType = data.data.ageType;
                            }
                        }
                        EventPoster.postEventWithValue(data.code, data.message, data.data.ageType);
                    } else {
                        EventPoster.postEventWithValue(data.code, data.message, -1);
                    }
                    // onSuccess receives null when the reply carried no data.
                    callback1.onSuccess(data.data);
                } else {
                    // A failure report is sent only when a body exists. A null body only triggers
                    // onFailed and the result tracking below.
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.message)) {
                            CustomToast.showToast(activity1, data.message);
                        }
                        if (AccountResponseManager.getInstance().getCurrentUser() != null) {
                            tracker.reportFailure(AccountResponseManager.getInstance().getCurrentUser().getUserId(), data.code, data.message);
                        } else {
                            tracker.reportFailure(-1L, data.code, data.message);
                        }
                    }
                    callback1.onFailed(null);
                }
                // Result tracking runs after the callback on both branches, and a null body is
                // logged with code -1.
                if (data != null) {
                    LoginTracker.trackRealNameResult(source, data.isSuccess(), data.code, data.message, RealNameStep.toStepValue(step));
                } else {
                    LoginTracker.trackRealNameResult(source, false, -1, "real name error", RealNameStep.toStepValue(step));
                }
            }

            @Override
            public void onFailure(Call<RealNameResponse> call, Throwable t) {
                Call call1 = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
                // On network failure, the toast is skipped if the activity is finishing. Both
                // trackers get code -3000 with the throwable's message or the fallback text.
                if (activity1 != null && !activity1.isFinishing()) {
                    CustomToast.showToast(activity1, activity1.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_real_name_authentication_network_fail, "string", "union_sdk_real_name_authentication_network_fail")));
                }
                LoginTracker.trackRealNameResult(source, false, -3000, t != null ? t.getMessage() : "real name error", RealNameStep.toStepValue(step));
                if (AccountResponseManager.getInstance().getCurrentUser() != null) {
                    tracker.reportFailure(AccountResponseManager.getInstance().getCurrentUser().getUserId(), -3000, t != null ? t.getMessage() : "real name error");
                } else {
                    tracker.reportFailure(-1L, -3000, t != null ? t.getMessage() : "real name error");
                }
                callback1.onFailed(null);
            }
        });
    }
}
