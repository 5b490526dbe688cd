/*
 * Binds the current device for a user type with a network-only request and exposes the outcome as
 * LiveData of Resource. bindDevice wraps a createCall in a NetworkOnlyBoundResource and returns
 * its asLiveData stream. createCall builds a BsdkMobileBindDeviceApi from the Retrofit client,
 * which is resolved once when the repository is constructed, and sends user_type. A patch result
 * from PatchProxy replaces either the whole stream or only the call.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.api.BsdkMobileBindDeviceApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.HashMap;

public class DeviceBindRepositoryImpl implements DeviceBindRepository {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved at construction time. If the service lookup yields null, construction throws
     * NullPointerException before any bind is attempted.
     */
    private IRetrofit retrofit  = ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain);

    @Override
    public LiveData<Resource<LoginResponse>> bindDevice(final int userType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(userType)}, this, changeQuickRedirect, false, "205215070f2d1a766e3741509440e94d");
        // A non-null patch result is returned in place of the whole resource.
        if (proxyResult != null) {
            return (LiveData)proxyResult.result;
        } else {
            // A new resource object is built for each bindDevice call.
            return (new NetworkOnlyBoundResource<LoginResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public LiveData<ApiResponse<LoginResponse>> createCall() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3270fc95250f45807d415b173b8dd6fb");
                    if (proxyResult != null) {
                        return (LiveData)proxyResult.result;
                    } else {
                        BsdkMobileBindDeviceApi api = (BsdkMobileBindDeviceApi) ZeusTransformUtils.preCheckCast(DeviceBindRepositoryImpl.this.retrofit.create(BsdkMobileBindDeviceApi.class),
                                BsdkMobileBindDeviceApi.class, "jaldalix.plugin.union");
                        HashMap<String, Integer> params = new HashMap();
                        // The final userType captured from bindDevice is sent unchanged under the
                        // key user_type.
                        params.put("user_type", userType);
                        return api.bindDevice(true, params);
                    }
                }
            }).asLiveData();
        }
    }

}
