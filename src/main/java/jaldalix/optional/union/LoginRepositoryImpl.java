/*
 * LoginRepository over the visitor-login API (sdk/account/visitor_login), and the store of the
 * logged-in accounts (the user_info table that the account list reads).
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.api.BsdkAccountApi;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.HashMap;
import java.util.Map;

public class LoginRepositoryImpl implements LoginRepository {

    @Override
    public LiveData<Resource<LoginResponse>> deviceLogin2() {
        Map<String, Integer> params = new HashMap<>();
        params.put("user_type", 1);
        return visitorLogin(params);
    }

    /**
     * The values of the map are numbers (is_check_bind, user_type), sent as form fields.
     */
    @Override
    public LiveData<Resource<LoginResponse>> login2(HashMap<String, Object> params) {
        Map<String, Integer> fields = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            fields.put(entry.getKey(), ((Number) entry.getValue()).intValue());
        }
        return visitorLogin(fields);
    }

    private LiveData<Resource<LoginResponse>> visitorLogin(final Map<String, Integer> params) {
        return new NetworkOnlyBoundResource<LoginResponse>() {
            @Override
            public LiveData<ApiResponse<LoginResponse>> createCall() {
                BsdkAccountApi api = ServiceManager.getService(IRetrofitService.class)
                        .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain)
                        .create(BsdkAccountApi.class);
                return api.deviceLogin(true, params);
            }
        }.asLiveData();
    }

    /**
     * Stores the account (insert or replace by user id); a null user is ignored.
     */
    public void saveUserInfo(UserInfoData userInfo) {
        if (userInfo != null) {
            SdkDbManager.getInstance().getDatabase().loadUserInfoDao().insert(userInfo);
        }
    }
}
