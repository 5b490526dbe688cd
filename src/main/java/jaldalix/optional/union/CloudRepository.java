/*
 * Builds the cloud-data load as a NetworkBoundResource: stored data comes from the DAO, a request
 * goes out through CloudApi on the Retrofit instance for the configured domain, and a response's
 * data is written back to the DAO under a fixed id. The fetch decision ignores the stored row and
 * depends only on the app log service returning non-empty getDid() and getIid(). getLiveData
 * returns a new resource on each call, which CloudDataSwitch relies on to restart loading.
 */
package jaldalix.optional.union;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.base.cloud.CloudApi;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;

public class CloudRepository implements RequestCloudLiveSource {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "CloudRepository";
    private final RequestCloudDao cloudDao;
    /**
     * Created once in the constructor from the gsdkDomain set at that moment; later domain changes
     * do not reach this instance.
     */
    private final IRetrofit retrofit;

    public CloudRepository(RequestCloudDao cloudDao) {
        RequestCloudDao cloudDao2 = (RequestCloudDao) ZeusTransformUtils.wrapperContextForParams(cloudDao, RequestCloudDao.class, "jaldalix.plugin.union");
        this.cloudDao = cloudDao2;
        this.retrofit = ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain);
    }

    @Override
    public LiveData<Resource<RequestCloudData>> getLiveData() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c0023f992393f711fafc8cc31b18900c");
        if (proxy != null) {
            return (LiveData) proxy.result;
        }
        // Each call builds a new resource and returns its LiveData, so no state is shared between
        // loads.
        return new NetworkBoundResource<RequestCloudData, RequestCloudResponse>(AppExecutors.getInstance()) {
            public static ChangeQuickRedirect patchRedirect;

          @Override
          public void saveCallResult(RequestCloudResponse obj) {
            if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "408b4da57881f7ea83619bd92ab010d4") != null) {
              return;
            }
            saveResponse((RequestCloudResponse) ZeusTransformUtils.preCheckCast(obj, RequestCloudResponse.class, "jaldalix.plugin.union"));
          }

          @Override
          public boolean shouldFetch(RequestCloudData obj) {
            PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "d42014d584650a29a043a7a9af028604");
            if (proxy2 != null) {
              return (Boolean) proxy2.result;
            }
            return hasDeviceIds((RequestCloudData) ZeusTransformUtils.preCheckCast(obj, RequestCloudData.class, "jaldalix.plugin.union"));
          }

            public void saveResponse(RequestCloudResponse item) {
                if (PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, "6ea6cd2094c98a43febf8f0871f0c6aa") != null) {
                    return;
                }
                // Every response is stored under id 1, so the cloud row always has the same key; a
                // response with null data stores nothing, and an insert failure is only logged.
                if (item.data != null) {
                    item.data.id = 1;
                    try {
                        CloudRepository.this.cloudDao.insert(item.data);
                    } catch (Exception e) {
                        ALogger.e(CloudRepository.TAG, "insert failed", e);
                    }
                }
            }

            public boolean hasDeviceIds(RequestCloudData item) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, "a54a7cc32abf55beecca4ef892772210");
                if (proxy2 != null) {
                    return ((Boolean) proxy2.result).booleanValue();
                }
                IAppLogService appLogService = (IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union");
                // TextUtils.isEmpty treats null and "" alike, so either id missing blocks the
                // request.
                if (TextUtils.isEmpty(appLogService.getDid()) || TextUtils.isEmpty(appLogService.getIid())) {
                    return false;
                }
                return true;
            }

            @Override
            public LiveData<RequestCloudData> loadFromDb() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5006f92ab488ad91dc0f36b25c06c5b0");
                if (proxy2 != null) {
                    return (LiveData) proxy2.result;
                }
                // The empty MutableLiveData is only the fallback and never gets a value, so a DAO
                // failure leaves the load without stored data instead of throwing.
                MutableLiveData<RequestCloudData> result = new MutableLiveData<>();
                try {
                    return CloudRepository.this.cloudDao.getLiveData();
                } catch (Exception e) {
                    ALogger.e(CloudRepository.TAG, "load from db failed", e);
                    return result;
                }
            }

            @Override
            public LiveData<ApiResponse<RequestCloudResponse>> createCall() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b05e6234c7ae3f2f84b07da4d45ab6f6");
                if (proxy2 != null) {
                    return (LiveData) proxy2.result;
                }
                // The request carries UnionSdkManager's unique id, read when the call is created.
                return ((CloudApi) ZeusTransformUtils.preCheckCast(CloudRepository.this.retrofit.create(CloudApi.class), CloudApi.class, "jaldalix.plugin.union")).requestCloud(UnionSdkManager.getInstance().getUniqueId());
            }
        }.asLiveData();
    }
}
