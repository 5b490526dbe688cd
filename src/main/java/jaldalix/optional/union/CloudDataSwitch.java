/*
 * Supplies the switchMap function for CloudDataHolder: every trigger value is mapped to the
 * repository's LiveData, and the value itself is ignored. Because CloudRepository.getLiveData
 * builds a new load on each call, every trigger starts a fresh load instead of reusing the
 * previous one.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;

public class CloudDataSwitch implements Function<Resource<RequestCloudData>, LiveData<Resource<RequestCloudData>>> {
    public static ChangeQuickRedirect patchRedirect;
    final CloudDataHolder holder;
    final RequestCloudLiveSource repository;

    CloudDataSwitch(CloudDataHolder holder, RequestCloudLiveSource repository) {
        RequestCloudLiveSource repository2 = (RequestCloudLiveSource) ZeusTransformUtils.wrapperContextForParams(repository, RequestCloudLiveSource.class, "jaldalix.plugin.union");
        this.holder = holder;
        this.repository = repository2;
    }

    @Override
    public LiveData<Resource<RequestCloudData>> apply(Resource<RequestCloudData> input) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, patchRedirect, false, "a92b5050cb9d050b292e3b07d8724321");
        if (proxy != null) {
            return (LiveData) proxy.result;
        }
        // switchToCloudData never reads its input, so the result depends only on the repository.
        return switchToCloudData((Resource<RequestCloudData>) ZeusTransformUtils.preCheckCast(input, Resource.class, "jaldalix.plugin.union"));
    }

    public LiveData<Resource<RequestCloudData>> switchToCloudData(Resource<RequestCloudData> input) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, patchRedirect, false, "18619dbeb7413213fe73f8c8315210cc");
        if (proxy != null) {
            return (LiveData) proxy.result;
        }
        // A new LiveData per call; switchMap stops observing the previous one once this one
        // replaces it.
        return this.repository.getLiveData();
    }
}
