/*
 * Exposes two login flows, each driven by a trigger LiveData through a switchMap. loginSource
 * switches to the LiveData from deviceLogin2 for each value of loginLiveData and ignores the value
 * itself. setLoginParams builds a parameter map, and loginData maps it to login2. Both sources are
 * built only by the repository constructor, so after the no-argument constructor getLoginSource
 * and getLoginData return null. loginEvent and flagEvent are plain event holders that callers post
 * to and observe.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;
import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.optional.union.LiveDataSwitchMap;
import jaldalix.optional.union.LoginRepository;
import jaldalix.optional.union.LoginResponse;
import jaldalix.optional.union.MediatorSingleLiveEvent;

import java.util.HashMap;

public class LoginViewModel extends ViewModel {
    private MutableLiveData<LoginResponse> loginLiveData = new MutableLiveData<>();
    private SingleLiveEvent<LoginResponse> loginEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> flagEvent = new SingleLiveEvent<>();
    private LiveData<Resource<LoginResponse>> loginData;
    private LoginRepository repository;
    private MediatorSingleLiveEvent<Resource<LoginResponse>> loginSource;
    private MutableLiveData<HashMap<String, Object>> paramsLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> agreeProtocol = new MutableLiveData<>();

    /**
     * Instantiates a new ViewModel.
     */
    public LoginViewModel() {
    }

    public LoginViewModel(LoginRepository repository) {
        // The wrapped repository is both stored in the field and captured by the two mapping
        // functions below.
        LoginRepository repository1 = (LoginRepository) ZeusTransformUtils.wrapperContextForParams(repository, LoginRepository.class, "jaldalix.plugin.union");
        this.repository = repository1;
        // LiveDataSwitchMap returns a MediatorSingleLiveEvent, not plain LiveData. Its mapping goes
        // through fetchLogin, which discards the LoginResponse it is given.
        loginSource = LiveDataSwitchMap.switchMap(loginLiveData, new Function<LoginResponse, LiveData<Resource<LoginResponse>>>() {
            @Override
            public LiveData<Resource<LoginResponse>> apply(LoginResponse input) {
                return fetchLogin(input);
            }

            public LiveData<Resource<LoginResponse>> fetchLogin(LoginResponse input) {
                return repository1.deviceLogin2();
            }
        });
        // The standard switchMap drops the previous login2 source whenever a new parameter map
        // arrives, so only the latest request reaches observers.
        loginData = Transformations.switchMap(paramsLiveData, new Function<HashMap<String, Object>, LiveData<Resource<LoginResponse>>>() {
            @Override
            public LiveData<Resource<LoginResponse>> apply(HashMap<String, Object> input) {
                return fetchLoginByParams(input);
            }

            public LiveData<Resource<LoginResponse>> fetchLoginByParams(HashMap<String, Object> input) {
                return repository1.login2(input);
            }
        });
    }

    /**
     * The one login-result channel: every login page and helper posts its LoginResponse here, and
     * LoginActivity observes it.
     */
    public MutableLiveData<LoginResponse> getLoginResult() {
        return loginLiveData;
    }

    /**
     * Agreement state set on the protocol page and observed by the pages with an agreement box.
     */
    public MutableLiveData<Boolean> getAgreeProtocol() {
        return agreeProtocol;
    }

    public SingleLiveEvent<Boolean> getFlagEvent() {
        return flagEvent;
    }


    public SingleLiveEvent<LoginResponse> getLoginEvent() {
        return loginEvent;
    }

    public LiveData<Resource<LoginResponse>> getLoginSource() {
        return loginSource;
    }

    /**
     * Each call builds a fresh map, so an earlier request's map is never changed. For example,
     * setLoginParams(1, 0) sends is_check_bind=1 and user_type=0 to login2, but only while
     * loginData has an active observer.
     */
    public void setLoginParams(int checkBind, int userType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_check_bind", checkBind);
        params.put("user_type", userType);
        paramsLiveData.setValue(params);
    }

    public LiveData<Resource<LoginResponse>> getLoginData() {
        return loginData;
    }
}
