/*
 * Exposes task results as LiveData driven by a list of task IDs. setTaskIds pushes a new list into
 * taskIds, and the switchMap built in the constructor reacts by querying the repository's
 * queryAccountStatus for that list, whose LiveData is what getTaskResults hands out.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;

import java.util.List;

public class TaskListViewModel {

    private final MutableLiveData<List<String>> taskIds;

    private LiveData<Resource<TaskInfo>> taskResults;

    public TaskListViewModel(TaskRepository repository) {
        TaskRepository hookRepo = (TaskRepository) ZeusTransformUtils.wrapperContextForParams(repository, jaldalix.optional.union.TaskRepository.class, "jaldalix.plugin.union");
        taskIds = new MutableLiveData<>();
        // switchMap drops the LiveData returned for the previous ID list and follows the one for
        // the newest list, so results of an older query stop reaching observers once a new list is
        // set.
        taskResults = Transformations.switchMap(taskIds, new Function<List<String>, LiveData<Resource<TaskInfo>>>() {
            @Override
            public LiveData<Resource<TaskInfo>> apply(List<String> repoIds) {
                List hookRepoIds = (List) ZeusTransformUtils.wrapperContextForParams(repoIds, java.util.List.class, "jaldalix.plugin.union");
                return hookRepo.queryAccountStatus(hookRepoIds);
            }
        });
    }

    public void setTaskIds(List<String> repoIds) {
        List hookRepoIds = (List) ZeusTransformUtils.wrapperContextForParams(repoIds, java.util.List.class, "jaldalix.plugin.union");
        // setValue is the main-thread setter of MutableLiveData, and each call triggers a fresh
        // repository query through the switchMap built in the constructor.
        taskIds.setValue(hookRepoIds);
    }

    public LiveData<Resource<TaskInfo>> getTaskResults() {
        return taskResults;
    }

}
