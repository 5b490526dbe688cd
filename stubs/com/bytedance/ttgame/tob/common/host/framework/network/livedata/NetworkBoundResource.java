/* Stand-in for the game SDK host's database-backed load: publishes LOADING, loads from the database;
 * when shouldFetch says so it calls the server, saves a successful answer on the disk thread and
 * publishes SUCCESS with the data reloaded from the database, or ERROR (with the stored data) when
 * the call fails; otherwise SUCCESS with the stored data. Starts when asLiveData is first called. */
package com.bytedance.ttgame.tob.common.host.framework.network.livedata;

import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MediatorLiveData;
import jaldalix.android.arch.lifecycle.Observer;

public abstract class NetworkBoundResource<ResultType, RequestType> {
    private final AppExecutors appExecutors;
    final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();
    private boolean started;

    public NetworkBoundResource(AppExecutors appExecutors) {
        this.appExecutors = appExecutors;
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        if (!started) {
            started = true;
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // LiveData sources are joined on the main thread.
                appExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
            } else {
                start();
            }
        }
        return result;
    }

    // The load itself; NetworkOnlyBoundResource loads without the database.
    void start() {
        result.setValue(Resource.<ResultType>loading(null));
        final LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, new Observer<ResultType>() {
            @Override
            public void onChanged(ResultType data) {
                result.removeSource(dbSource);
                if (shouldFetch(data)) {
                    fetchFromNetwork(dbSource);
                } else {
                    publishFromDb(dbSource, null);
                }
            }
        });
    }

    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        final LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        result.addSource(apiResponse, new Observer<ApiResponse<RequestType>>() {
            @Override
            public void onChanged(final ApiResponse<RequestType> response) {
                result.removeSource(apiResponse);
                if (response != null && response.isSuccessful()) {
                    appExecutors.diskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            saveCallResult(response.body);
                            appExecutors.mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    publishFromDb(loadFromDb(), null);
                                }
                            });
                        }
                    });
                } else {
                    onFetchFailed();
                    publishFromDb(dbSource, response == null ? "no response" : response.errorMessage);
                }
            }
        });
    }

    // Publishes each value of the database source: SUCCESS, or ERROR with the message when given.
    private void publishFromDb(LiveData<ResultType> source, final String errorMessage) {
        result.addSource(source, new Observer<ResultType>() {
            @Override
            public void onChanged(ResultType data) {
                result.setValue(errorMessage == null ? Resource.success(data) : Resource.error(errorMessage, data));
            }
        });
    }

    protected void onFetchFailed() {
    }

    public abstract void saveCallResult(RequestType item);

    public abstract boolean shouldFetch(ResultType data);

    public abstract LiveData<ResultType> loadFromDb();

    public abstract LiveData<ApiResponse<RequestType>> createCall();
}
