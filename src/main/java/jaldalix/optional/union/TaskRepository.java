/*
 * Declares one query that reports task info for a list of task identifiers as observable LiveData.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.List;

public interface TaskRepository {
    LiveData<Resource<TaskInfo>> queryAccountStatus(List<String> taskList);
}
