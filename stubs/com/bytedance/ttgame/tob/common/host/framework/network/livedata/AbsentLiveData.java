/* Stand-in for the game SDK host's empty LiveData: holds null as its value. */
package com.bytedance.ttgame.tob.common.host.framework.network.livedata;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;

public class AbsentLiveData {
    public static <T> LiveData<T> create() {
        MutableLiveData<T> data = new MutableLiveData<>();
        data.postValue(null);
        return data;
    }
}
