/*
 * Contract for requesting a game gift receive and getting the outcome back as observable network
 * resource data.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;

import jaldalix.android.arch.lifecycle.LiveData;

public interface UserTaskReceiveRepository {
    LiveData<Resource<UserTaskReceiveResponse>> receiveGameCPGift(long productId, String windowProductId);
}
