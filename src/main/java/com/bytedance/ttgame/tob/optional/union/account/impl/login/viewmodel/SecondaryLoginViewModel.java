/*
 * Runs a secondary login from a stored user record. setUserInfo puts the UserInfoData into
 * userInfoLiveData, and the switchMap in the constructor maps each value to the LiveData from
 * secondLogin, exposed through getResult. A null user maps to AbsentLiveData instead of a
 * repository call, and switching to it detaches the previous request's source.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.AbsentLiveData;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;
import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.optional.union.LoginResponse;
import jaldalix.optional.union.SecondLoginRepository;

public class SecondaryLoginViewModel extends ViewModel {


    private LiveData<Resource<LoginResponse>> resultLiveData;
    private final MutableLiveData<UserInfoData> userInfoLiveData = new MutableLiveData<>();


    public SecondaryLoginViewModel(SecondLoginRepository repository) {
        SecondLoginRepository repository1 = (SecondLoginRepository) ZeusTransformUtils.wrapperContextForParams(repository, SecondLoginRepository.class, "jaldalix.plugin.union");
        resultLiveData = Transformations.switchMap(userInfoLiveData, new Function<UserInfoData, LiveData<Resource<LoginResponse>>>() {
            @Override
            public LiveData<Resource<LoginResponse>> apply(UserInfoData input) {
                return fetchSecondary(input);
            }

            LiveData<Resource<LoginResponse>> fetchSecondary(UserInfoData input) {
                if (input == null) {
                    return AbsentLiveData.create();
                } else {
                    // The input is cast to the plugin's UserInfoData class before it is handed to
                    // the wrapped repository.
                    return repository1.secondLogin((UserInfoData) ZeusTransformUtils.preCheckCast(input, UserInfoData.class, "jaldalix.plugin.union"));
                }
            }
        });
    }


    public LiveData<Resource<LoginResponse>> getResult() {
        return resultLiveData;
    }


    /**
     * 传递userInfo 信息
     */
    public void setUserInfo(UserInfoData userInfoData) {
        // Must be called on the main thread. Every set value triggers a new secondLogin call, even
        // the same user again, but only while getResult has an active observer.
        userInfoLiveData.setValue(userInfoData);
    }
}
