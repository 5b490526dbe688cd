/*
 * Declares storage access for RequestCloudData: inserting a record and observing the stored value
 * through LiveData.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;

import jaldalix.android.arch.lifecycle.LiveData;

public interface RequestCloudDao {
    void insert(RequestCloudData requestCloudData);

    LiveData<RequestCloudData> getLiveData();
}
