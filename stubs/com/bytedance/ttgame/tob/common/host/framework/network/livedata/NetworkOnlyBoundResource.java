/* Stand-in for the game SDK host's network-only load: publishes LOADING, then SUCCESS with the
 * answer's body or ERROR with its message. It starts as a NetworkBoundResource does, when
 * asLiveData is first called, but has no database. */
package com.bytedance.ttgame.tob.common.host.framework.network.livedata;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;

public abstract class NetworkOnlyBoundResource<T> extends NetworkBoundResource<T, T> {
    public NetworkOnlyBoundResource() {
        super(AppExecutors.getInstance());
    }

    @Override
    void start() {
        result.setValue(Resource.<T>loading(null));
        final LiveData<ApiResponse<T>> apiResponse = createCall();
        result.addSource(apiResponse, new Observer<ApiResponse<T>>() {
            @Override
            public void onChanged(ApiResponse<T> response) {
                result.removeSource(apiResponse);
                if (response != null && response.isSuccessful()) {
                    result.setValue(Resource.success(response.body));
                } else {
                    result.setValue(Resource.error(response == null ? "no response" : response.errorMessage,
                            response == null ? null : response.body));
                }
            }
        });
    }

    // The database steps of NetworkBoundResource, which start above never takes.
    @Override
    public void saveCallResult(T item) {
    }

    @Override
    public boolean shouldFetch(T data) {
        return true;
    }

    @Override
    public LiveData<T> loadFromDb() {
        return null;
    }
}
