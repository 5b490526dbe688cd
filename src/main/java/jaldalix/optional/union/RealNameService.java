/*
 * Singleton entry point for real-name features. startRealNameVerification wraps the activity and
 * callback and passes every input to a new RealNameAuthHelper, which reports back through the
 * callback. queryRealName2 sends a request only for a logged-in current user, building RealNameApi
 * from the shared Retrofit instance for bsdkDomain and passing that user's token and id.
 */
package jaldalix.optional.union;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.realname.RealNameApi;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;

public class RealNameService {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share one object.
     */
    private static final RealNameService instance = new RealNameService();

    public static RealNameService getInstance() {
        return instance;
    }

    /**
     * 发起实名认证
     */
    public void startRealNameVerification(Activity activity, String realName, String idNumber, String ticket,
                                          RealNameStep authWay, String uid, ICallback<Object> callback) {
        Activity realActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        ICallback realCallback = (ICallback) ZeusTransformUtils.wrapperContextForParams(callback, ICallback.class, "jaldalix.plugin.union");
        // A new helper for each verification, so this class keeps no state between attempts.
        RealNameAuthHelper authHelper = new RealNameAuthHelper();
        authHelper.verifyRealName(realActivity, uid, realName, idNumber, authWay, ticket, realCallback);
    }

    /**
     * Returns null when there is no current user or the user is not logged in, so callers must
     * check for null before observing the LiveData.
     */
    public LiveData<ApiResponse<Response<UserInfo>>>  queryRealName2() {
        CachedUserInfo currentUser = AccountResponseManager.getInstance().getCurrentUser();
        if (currentUser != null && currentUser.isLoggedIn()) {
            RealNameApi realNameApi = (RealNameApi) ZeusTransformUtils.preCheckCast(
                    ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), 
                            IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(
                            NetworkSettingsConfig
                                    .getInstance()
                                    .bsdkDomain)
                            .create(RealNameApi.class), 
                    RealNameApi.class, "jaldalix.plugin.union");

            // The user id is sent as text, so user id 42 goes out as "42".
            return realNameApi.queryRealName(currentUser.getToken(), String.valueOf(currentUser.getUserId()));
        }

        return null;
    }
}
