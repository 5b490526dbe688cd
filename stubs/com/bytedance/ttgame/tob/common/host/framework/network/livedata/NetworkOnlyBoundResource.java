/* Stand-in for the game SDK host's network-only load: publishes LOADING, then SUCCESS with the
 * answer's body or ERROR with its message. Starts when asLiveData is first called. */
package com.bytedance.ttgame.tob.common.host.framework.network.livedata;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MediatorLiveData;
import jaldalix.android.arch.lifecycle.Observer;

public abstract class NetworkOnlyBoundResource<T> {
    private final MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();
    private boolean started;

    public LiveData<Resource<T>> asLiveData() {
        if (!started) {
            started = true;
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // LiveData sources are joined on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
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

    private void start() {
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

    public abstract LiveData<ApiResponse<T>> createCall();
}
