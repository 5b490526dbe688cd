/*
 * Exposes a LiveData stream of RequestCloudData, each value wrapped in a Resource, for callers to
 * observe.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;

import jaldalix.android.arch.lifecycle.LiveData;

public interface RequestCloudLiveSource {
    LiveData<Resource<RequestCloudData>> getLiveData();
}
