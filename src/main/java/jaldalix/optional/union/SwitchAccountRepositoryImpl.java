/*
 * Implements SwitchAccountRepository over the local user table and a Retrofit client bound to the
 * configured bsdk domain. Listing and updating accounts run through NetworkBoundResource, but both
 * answer false to shouldFetch, so their values come from the database side. Switching accounts is
 * network-only, and login info is handed to SecondLoginRepositoryImpl. Every operation returns
 * LiveData of Resource for the caller to observe.
 */
package jaldalix.optional.union;

import android.os.AsyncTask;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.api.SwitchAccountApi;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchAccountRepositoryImpl implements SwitchAccountRepository {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The DAO is taken from the database singleton when the instance is created, so the database
     * manager must be ready before construction.
     */
    private UserInfoDao userInfoDao = SdkDbManager.getInstance().getDatabase().loadUserInfoDao();
    /**
     * Created once in the constructor and reused for every switchAccount call.
     */
    private final IRetrofit retrofit;

    public SwitchAccountRepositoryImpl() {
        // The looked-up service is used without a null check, so the retrofit service must be
        // registered before this repository is built.
        IRetrofitService retrofitService = (IRetrofitService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class),IRetrofitService.class, "jaldalix.plugin.union");
        retrofit = retrofitService.getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain);
    }

    @Override
    public LiveData<Resource<List<UserInfoData>>> loadAccounts() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ebc5e5915dc4c020f094b99fef911bd9");
        if (result != null) {
            return (LiveData<Resource<List<UserInfoData>>>) result.result;
        }
        // The network side is never used: shouldFetch always returns false, so the list comes from
        // loadFromDb and createCall is not relied on.
        return new NetworkBoundResource<List<UserInfoData>, List<UserInfoData>>(AppExecutors.getInstance()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LiveData<ApiResponse<List<UserInfoData>>> createCall() {
                return null;
            }

            @Override
            public boolean shouldFetch(List<UserInfoData> data) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "3c99f41902f96f857be8bb44a5192994");
                if (proxyResult != null) {
                    return (Boolean) proxyResult.result;
                }
                return shouldFetchAccounts( (List<UserInfoData>) ZeusTransformUtils.preCheckCast(data,List.class, "jaldalix.plugin.union"));
            }

            public boolean shouldFetchAccounts(List<UserInfoData> userInfoLists) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userInfoLists}, this, changeQuickRedirect, false, "e8e5974be25adff7aaff71cdb596ccb1");
                if (proxyResult != null) {
                    return (Boolean) proxyResult.result;
                }
                userInfoLists = (List<UserInfoData>) ZeusTransformUtils.wrapperContextForParams(userInfoLists,List.class, "jaldalix.plugin.union");
                // Always false, for null, empty or filled lists alike.
                return false;
            }

            @Override
            public LiveData<List<UserInfoData>> loadFromDb() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f8f5717de024760939b05f7289ce6a8f");
                if (proxyResult != null) {
                    return (LiveData<List<UserInfoData>>) proxyResult.result;
                }
                // If the query throws, the stack trace is printed and an empty MutableLiveData is
                // returned. That LiveData never emits, so observers receive no value.
                try {
                    return userInfoDao.loadAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new MutableLiveData<>();
            }

            @Override
            public void saveCallResult(List<UserInfoData> item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, "a05027a992056e6856efe54fe223ce66") != null) {
                    return;
                }
                saveAccounts((List<UserInfoData>) ZeusTransformUtils.preCheckCast(item,List.class, "jaldalix.plugin.union"));
            }

            public void saveAccounts(List<UserInfoData> accounts) {
                if (PatchProxy.proxy(new Object[]{accounts}, this, changeQuickRedirect, false, "fc48d613dc956d3a1bf97ba1c519b015") != null) {
                    return;
                }
                accounts = (List<UserInfoData>) ZeusTransformUtils.wrapperContextForParams(accounts,List.class, "jaldalix.plugin.union");
                // do nothing
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoData>> updateAccount(UserInfoData user) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, "376c145f412c42977ec882adda8fcd8d");
        if (result != null) {
            return (LiveData<Resource<UserInfoData>>) result.result;
        }
        // Uses the database load step to perform the write: loadFromDb removes the account, and the
        // Resource carries the user that was passed in.
        return new NetworkBoundResource<UserInfoData, UserInfoData>(AppExecutors.getInstance()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LiveData<ApiResponse<UserInfoData>> createCall() {
                return null;
            }

            @Override
            public boolean shouldFetch(UserInfoData data) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "7091ea79a6af42c171b158a62abae516");
                if (proxyResult != null) {
                    return (Boolean) proxyResult.result;
                }
                return shouldFetchUser((UserInfoData) ZeusTransformUtils.preCheckCast(data,UserInfoData.class, "jaldalix.plugin.union"));
            }

            // Always false, and the user argument is not read.
            public boolean shouldFetchUser(UserInfoData userInfoData) {

                return false;
            }

            @Override
            public LiveData<UserInfoData> loadFromDb() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f76f5b96a578e2b1eed38b95ca4be403");
                if (proxyResult != null) {
                    return (LiveData<UserInfoData>) proxyResult.result;
                }
                MutableLiveData<UserInfoData> data = new MutableLiveData<>();
                // The removal runs on the AsyncTask thread pool, off the caller's thread. postValue
                // then hands the value to the LiveData from that background thread.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "24de20ce6add360f065fe27620ba965c") != null) {
                            return;
                        }
                        try {
                            long resUid = userInfoDao.delete(user);
                            // Both outcomes post the same passed-in user, whatever count delete
                            // returns. Only an exception leaves the LiveData without a value.
                            if (resUid > 0) {
                                data.postValue(user);
                            }else{
                                data.postValue(user);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Returned immediately, before the update finishes. Its value arrives later
                // through postValue.
                return data;
            }

            @Override
            public void saveCallResult(UserInfoData item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, "34228935e4187560d09645f442407394") != null) {
                    return;
                }
                saveUser( (UserInfoData) ZeusTransformUtils.preCheckCast(item,UserInfoData.class, "jaldalix.plugin.union"));
            }

            public void saveUser(UserInfoData userInfoData) {
                // do nothing
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<SwitchAccountResponse>> switchAccount(long uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, "61d19a4ad26082ec6870d15ba41c8746");
        if (result != null) {
            return (LiveData<Resource<SwitchAccountResponse>>) result.result;
        }
        // Network-only resource: there is no database step, and the Resource reflects only the
        // HTTP call.
        return new NetworkOnlyBoundResource<SwitchAccountResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LiveData<ApiResponse<SwitchAccountResponse>> createCall() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a83f01836ff151b894e69a7856e0e56f");
                if (proxyResult != null) {
                    return (LiveData<ApiResponse<SwitchAccountResponse>>) proxyResult.result;
                }
                // A fresh API proxy is created from the shared retrofit on each call.
                SwitchAccountApi userInfoApi = (SwitchAccountApi) ZeusTransformUtils.preCheckCast(retrofit.create(SwitchAccountApi.class),SwitchAccountApi.class, "jaldalix.plugin.union");
                // The URL is the bsdk domain with the switch path appended directly, so the domain
                // value must end with a slash for the two to join correctly.
                String url = NetworkSettingsConfig.getInstance().bsdkDomain + "passport/account/switch/";
                Map<String, String> params = new HashMap<>();
                // The uid is captured from the method parameter. Example: uid 12345 is sent as
                // to_user_id "12345".
                params.put("to_user_id", String.valueOf(uid));
                return userInfoApi.ttSwitchAccount(true, url, params, null, null);
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<LoginResponse>> fetchLoginInfo(UserInfoData currentUser) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{currentUser}, this, changeQuickRedirect, false, "6f63c5a84d1481087e8f7049a595db71");
        if (result != null) {
            return (LiveData<Resource<LoginResponse>>) result.result;
        }
        // A new SecondLoginRepositoryImpl is built on each call, and its secondLogin result is
        // returned unchanged.
        SecondLoginRepositoryImpl secondLoginRepository = new SecondLoginRepositoryImpl();
        return secondLoginRepository.secondLogin(currentUser);
    }
}
