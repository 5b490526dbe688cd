/*
 * Starts a device-bind request each time an int is set. setInput stores the value, and the
 * switchMap built in the constructor calls bindDevice with it; getResult exposes the LiveData that
 * call returns. A new input replaces the previous source, so observers see results only from the
 * latest call. The repository is wrapped for the plugin package once and captured by the mapping
 * function.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;
import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.optional.union.DeviceBindRepository;
import jaldalix.optional.union.LoginResponse;

/**
 * 绑定设备状态
 */

public class BindDeviceViewModel extends ViewModel {
    private MutableLiveData inputLiveData = new MutableLiveData();
    private LiveData resultLiveData;

    public BindDeviceViewModel(final DeviceBindRepository repository) {
        DeviceBindRepository repository1 = (DeviceBindRepository) ZeusTransformUtils.wrapperContextForParams(repository, DeviceBindRepository.class, "jaldalix.plugin.union");
        resultLiveData = Transformations.switchMap(inputLiveData, new Function() {
            @Override
            public Object apply(Object input) {
                // The untyped Function receives an Object, so the value is cast back to the boxed
                // Integer that setInput stored.
                return repository1.bindDevice((Integer) ZeusTransformUtils.preCheckCast(input, Integer.class, "jaldalix.plugin.union"));
            }
        });
    }

    public LiveData<Resource<LoginResponse>> getResult() {
        return resultLiveData;
    }

    /**
     * setValue is the synchronous setter and belongs on the main thread. The bind runs only while
     * getResult has an active observer, and each set value triggers a new call, even if it repeats
     * the last one.
     */
    public void setInput(int isBereal) {
        inputLiveData.setValue(isBereal);
    }
}
