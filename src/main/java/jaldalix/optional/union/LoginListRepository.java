/*
 * Implements TaskRepository by turning each queryAccountStatus call into a new
 * AccountStatusResource and returning its LiveData. The repository builds one IRetrofit in its
 * constructor, and every resource reaches it through its owner field.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.List;

public class LoginListRepository implements TaskRepository {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "LoginInfoRepository";
    /**
     * Package-private so AccountStatusResource can create the AccountApi from it.
     */
    final IRetrofit retrofit;

    public LoginListRepository() {
        // Resolves IRetrofitService from ServiceManager and asks it for the client bound to the
        // bsdkDomain of NetworkSettingsConfig.
        retrofit = ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain);
    }

    @Override
    public LiveData<Resource<TaskInfo>> queryAccountStatus(List<String> loginTypes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{loginTypes}, this, patchRedirect, false, "72d7aa479e8ecb57c8f327afe5cbd9a0");
        if (proxy != null) {
            return (LiveData) proxy.result;
        }
        final List list = (List) ZeusTransformUtils.wrapperContextForParams(loginTypes, List.class, "jaldalix.plugin.union");
        // Nothing is cached here; every call builds a separate resource around the same Retrofit
        // client.
        return new AccountStatusResource(this, list).asLiveData();
    }
}
