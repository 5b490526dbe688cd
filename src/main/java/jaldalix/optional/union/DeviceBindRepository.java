/*
 * Contract for binding the device for a user type, with results delivered as LiveData.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;

import jaldalix.android.arch.lifecycle.LiveData;

public interface DeviceBindRepository {
    LiveData<Resource<LoginResponse>> bindDevice(int userType);
}
