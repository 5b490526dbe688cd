/*
 * Requests login-view data for the current user. An instance initializer resolves an IRetrofit for
 * the gsdkDomain from NetworkSettingsConfig when the object is built. loadLoginView creates the
 * UserTaskApi from it and enqueues a request keyed by the SDK's open id, and the response reaches
 * the caller's callback asynchronously.
 */
package jaldalix.optional.union;

import com.bytedance.retrofit2.Callback;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.task.api.UserTaskApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class UserTaskRequester {
    public static ChangeQuickRedirect changeQuickRedirect;

    private IRetrofit retrofit;

    {
        // Runs before any constructor body, so IRetrofitService and the network settings must
        // already be available when an instance is created.
        retrofit = ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class),IRetrofitService.class,
                "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain);
    }


    /**
     * Returns as soon as the request is queued; the result or failure arrives later through
     * callback.
     */
    public void loadLoginView(Callback<LoginViewResponse> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false,
                "232756d89c2ca09024dfd3a5457c0177") != null) {
            return;
        }
        // The callback is passed through ZeusTransformUtils for the plugin package before it is
        // handed to enqueue.
        callback = ((Callback<LoginViewResponse>) ZeusTransformUtils.wrapperContextForParams(callback,Callback.class,
                "jaldalix.plugin.union"));
        ((UserTaskApi) ZeusTransformUtils.preCheckCast(retrofit.create(UserTaskApi.class),UserTaskApi.class,
                "jaldalix.plugin.union")).getLoginViewRequest(UnionSdkManager.getInstance().getOpenId()).enqueue(callback);
    }
}
