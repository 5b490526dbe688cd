/*
 * Holds a trigger LiveData and a result LiveData derived from it with switchMap through
 * CloudDataSwitch, so each value put into the trigger swaps the result to a new LiveData from the
 * repository. clear() is the only writer of the trigger, and callers observe getResultData().
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;

public class CloudDataHolder {
    public static ChangeQuickRedirect patchRedirect;

    private final MutableLiveData<Resource<RequestCloudData>> sourceData;

    private final LiveData<Resource<RequestCloudData>> resultData;

    public CloudDataHolder(RequestCloudLiveSource repository) {
        RequestCloudLiveSource repository2 = (RequestCloudLiveSource) ZeusTransformUtils.wrapperContextForParams(repository, RequestCloudLiveSource.class, "jaldalix.plugin.union");
        this.sourceData = new MutableLiveData();
        this.resultData = Transformations.switchMap(this.sourceData, new CloudDataSwitch(this, repository2));
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "18a6d55f56e7fb51c9700a48eab5dbe0") != null) {
            return;
        }
        // The null itself is never read downstream; setting a value is what makes switchMap start
        // a new load.
        this.sourceData.setValue(null);
    }

    public LiveData<Resource<RequestCloudData>> getResultData() {
        return this.resultData;
    }
}
