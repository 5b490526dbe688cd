/*
 * Turns UI account actions into repository requests. Each public action method writes a value into
 * one of four trigger LiveData fields. A switch map built in the constructor reacts to that
 * trigger by calling the matching repository method, and the resulting Resource stream is exposed
 * through a getter. A null trigger value yields an absent LiveData instead of a repository call.
 * Reloads are the exception, because their value is ignored.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.AbsentLiveData;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;
import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.optional.union.SwitchAccountResponse;
import jaldalix.optional.union.LoginResponse;
import jaldalix.optional.union.LiveDataSwitchMap;
import jaldalix.optional.union.MediatorSingleLiveEvent;
import jaldalix.optional.union.SwitchAccountRepository;

import java.util.List;

public class SwitchAccountViewModel extends ViewModel {

    /**
     * The value of this trigger is never read. Setting it, even to null, only fires the reload
     * switch map.
     */
    private final MutableLiveData<Object> reloadTrigger = new MutableLiveData<>();
    private final MutableLiveData<UserInfoData> switchUserTrigger = new MutableLiveData<>();
    private final MutableLiveData<Long> userIdTrigger = new MutableLiveData<>();
    private final MutableLiveData<UserInfoData> removeUserTrigger = new MutableLiveData<>();

    private MediatorSingleLiveEvent<Resource<List<UserInfoData>>> accountList;
    private LiveData<Resource<UserInfoData>> currentUser;
    private MediatorSingleLiveEvent<Resource<SwitchAccountResponse>> switchAccountResult;
    private MediatorSingleLiveEvent<Resource<LoginResponse>> removeAccountResult;

    public SwitchAccountViewModel(SwitchAccountRepository repository) {
        // Every repository call below goes through this wrapped instance, which the anonymous
        // functions capture, never through the raw constructor argument.
        final SwitchAccountRepository wrappedRepository = (SwitchAccountRepository) ZeusTransformUtils.wrapperContextForParams(repository, SwitchAccountRepository.class, "jaldalix.plugin.union");
        // Three of the result streams use LiveDataSwitchMap and are typed as MediatorSingleLiveEvent,
        // while currentUser uses Transformations.switchMap.
        accountList = LiveDataSwitchMap.switchMap(reloadTrigger, new Function<Object, LiveData<Resource<List<UserInfoData>>>>() {
            @Override
            public LiveData<Resource<List<UserInfoData>>> apply(Object o) {
                return wrappedRepository.loadAccounts();
            }
        });
        currentUser = Transformations.switchMap(switchUserTrigger, new Function<UserInfoData, LiveData<Resource<UserInfoData>>>() {
            @Override
            public LiveData<Resource<UserInfoData>> apply(UserInfoData userInfoData) {
                // A null user, for example from switchUser(null), produces an absent source, so
                // updateAccount is never called with null.
                if (userInfoData == null) {
                    return AbsentLiveData.create();
                }
                return wrappedRepository.updateAccount(userInfoData);
            }
        });
        switchAccountResult = LiveDataSwitchMap.switchMap(userIdTrigger, new Function<Long, LiveData<Resource<SwitchAccountResponse>>>() {
            @Override
            public LiveData<Resource<SwitchAccountResponse>> apply(Long userId) {
                if (userId == null) {
                    return AbsentLiveData.create();
                }
                // The boxed id set by loadUserDetail is unboxed here, and the null check above
                // keeps this from throwing.
                return wrappedRepository.switchAccount(userId.longValue());
            }
        });
        removeAccountResult = LiveDataSwitchMap.switchMap(removeUserTrigger, new Function<UserInfoData, LiveData<Resource<LoginResponse>>>() {
            @Override
            public LiveData<Resource<LoginResponse>> apply(UserInfoData userInfoData) {
                if (userInfoData == null) {
                    return AbsentLiveData.create();
                }
                return wrappedRepository.fetchLoginInfo(userInfoData);
            }
        });
    }

    public void reloadAccounts() {
        // LiveData.setValue must be called on the main thread.
        reloadTrigger.setValue(null);
    }

    public MediatorSingleLiveEvent<Resource<List<UserInfoData>>> getAccountList() {
        return accountList;
    }

    public void switchUser(UserInfoData userInfoData) {
        switchUserTrigger.setValue(userInfoData);
    }

    public LiveData<Resource<UserInfoData>> getCurrentUser() {
        return currentUser;
    }

    public MediatorSingleLiveEvent<Resource<SwitchAccountResponse>> getSwitchAccountResult() {
        return switchAccountResult;
    }

    /**
     * The id is autoboxed into the trigger, which starts the switchAccount request; its result
     * arrives through getSwitchAccountResult.
     */
    public void loadUserDetail(long userId) {
        userIdTrigger.setValue(userId);
    }

    /**
     * The result arrives through getRemoveAccountResult. It carries the LoginResponse from
     * fetchLoginInfo for this user rather than a removal status.
     */
    public void removeUser(UserInfoData userInfoData) {
        removeUserTrigger.setValue(userInfoData);
    }

    public MediatorSingleLiveEvent<Resource<LoginResponse>> getRemoveAccountResult() {
        return removeAccountResult;
    }
}
