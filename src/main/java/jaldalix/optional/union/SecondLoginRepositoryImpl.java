/*
 * SecondLoginRepository over AccountApi.secondLoginCn (sdk/usdk/account/auto_login): the stored
 * account's token, user type and open id log it in again.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.api.AccountApi;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.HashMap;
import java.util.Map;

public class SecondLoginRepositoryImpl implements SecondLoginRepository {

    @Override
    public LiveData<Resource<LoginResponse>> secondLogin(UserInfoData userInfo) {
        // The map is filled once, when secondLogin runs, so each run of createCall sends the
        // token, user type and open id read at that moment. userInfo must not be null.
        final Map<String, Object> params = new HashMap<>();
        params.put("token", userInfo.token);
        params.put("user_type", userInfo.userType);
        params.put("sdk_open_id", userInfo.sdkOpenId);
        // Only the network is asked, with nothing read from a cache. The Resource that asLiveData
        // emits is what callers observe for the loading, success and error states.
        return new NetworkOnlyBoundResource<LoginResponse>() {
            @Override
            public LiveData<ApiResponse<LoginResponse>> createCall() {
                // The Retrofit instance is looked up on bsdkDomain each time createCall runs, so
                // it uses whichever domain the settings hold at that moment.
                AccountApi api = ServiceManager.getService(IRetrofitService.class)
                        .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain)
                        .create(AccountApi.class);
                return api.secondLoginCn(true, params);
            }
        }.asLiveData();
    }
}
