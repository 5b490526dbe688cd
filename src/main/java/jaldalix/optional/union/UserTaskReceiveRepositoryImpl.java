/*
 * Sends the gift receive request through a network-only bound resource, with nothing cached or
 * read locally. Each call builds a new resource whose createCall sends receiveGameCPGiftRequest
 * through a Retrofit client for the configured gsdk domain, and returns that resource's LiveData.
 * giftId and gameCode are passed to the API in that order.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.task.api.UserTaskReceiveApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;

public class UserTaskReceiveRepositoryImpl implements UserTaskReceiveRepository {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The Retrofit client is fetched from ServiceManager once per repository instance, using the
     * domain read at construction. A later change to gsdkDomain therefore affects only
     * repositories created after it.
     */
    private IRetrofit retrofit = ((IRetrofitService) ZeusTransformUtils.preCheckCast(
            ServiceManager.getService(IRetrofitService.class), IRetrofitService.class,
            "jaldalix.plugin.union")).getRetrofit(
            NetworkSettingsConfig.getInstance().gsdkDomain);

    @Override
    public LiveData<Resource<UserTaskReceiveResponse>> receiveGameCPGift(final long giftId, final String gameCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(giftId), gameCode}, this, patchRedirect, false, "67448918dc536cab81405ec88c39be7c");
        if (proxy != null) {
            return (LiveData<Resource<UserTaskReceiveResponse>>) proxy.result;
        }
        // giftId and gameCode are final so that the anonymous resource can capture them for
        // createCall.
        return new NetworkOnlyBoundResource<UserTaskReceiveResponse>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public LiveData<ApiResponse<UserTaskReceiveResponse>> createCall() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c1d964b4d32244ce1e05af2474d42de0");
                if (proxy != null) {
                    return (LiveData<ApiResponse<UserTaskReceiveResponse>>) proxy.result;
                }
                // retrofit.create builds the API proxy again each time createCall runs.
                return ((UserTaskReceiveApi) ZeusTransformUtils.preCheckCast(retrofit.create(UserTaskReceiveApi.class),
                        UserTaskReceiveApi.class, "jaldalix.plugin.union")).receiveGameCPGiftRequest(giftId, gameCode);
            }
        }.asLiveData();
    }
}
