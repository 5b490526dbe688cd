/*
 * The last step of every login path: sends the account token of the login to the server
 * (sdk/usdk/account/auto_login), which answers the account. login makes that account the session
 * (open id, token, real-name state) and refreshes the current user; authorize only checks the token
 * and answers the account. logout ends the session token at the server (sdk/usdk/account/logout).
 * Each answers the host's callback with a UserInfoResult.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.api.AccountApi;
import com.bytedance.ttgame.tob.optional.union.account.impl.device.DeviceApi;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.plugin.union.R;

import java.util.HashMap;

public class LoginRequest {
    private static final String TAG = "LoginRequest";
    private static final int CODE_NETWORK_ERROR = -3000;

    /** Finishes a login: the account the server answers for the token becomes the session. */
    public void login(LoginParams params, IAccountCallback<UserInfoResult> callback) {
        checkToken(params, callback, true);
    }

    /** Checks the token of a login at the server and answers its account, leaving the session as it is. */
    public void authorize(LoginParams params, IAccountCallback<UserInfoResult> callback) {
        checkToken(params, callback, false);
    }

    /** Logs the session's token out at the server (type 1: before a switch of account). */
    public void logout(Context context, int type, final IAccountCallback<UserInfoResult> callback) {
        final String token = UnionSdkManager.getInstance().getExtraId();
        ALogger.i(TAG, "logout type=" + type);
        if (token == null || token.isEmpty()) {
            callback.onFailed(ResultFactory.notLoggedIn());
            return;
        }
        observe(new NetworkOnlyBoundResource<Response<Object>>() {
            @Override
            public LiveData<ApiResponse<Response<Object>>> createCall() {
                // no device id: the token itself is logged out
                return api(DeviceApi.class).logoutDevice(token, "");
            }
        }, new Observer<Resource<Response<Object>>>() {
            @Override
            public void onChanged(Resource<Response<Object>> resource) {
                Response<Object> response = resource.data;
                if (response == null) {
                    callback.onFailed(ResultFactory.create(CODE_NETWORK_ERROR, networkError()));
                } else if (response.code != 0) {
                    callback.onFailed(ResultFactory.create(response.code, response.msg));
                } else {
                    UnionSdkManager.getInstance().setInitialized(false);
                    callback.onSuccess(ResultFactory.create(0, response.msg));
                }
            }
        });
    }

    private void checkToken(final LoginParams params, final IAccountCallback<UserInfoResult> callback,
                            final boolean session) {
        final HashMap<String, Object> fields = new HashMap<>();
        fields.put("token", params.getToken());
        observe(new NetworkOnlyBoundResource<LoginResponse>() {
            @Override
            public LiveData<ApiResponse<LoginResponse>> createCall() {
                return api(AccountApi.class).secondLoginCn(true, fields);
            }
        }, new Observer<Resource<LoginResponse>>() {
            @Override
            public void onChanged(Resource<LoginResponse> resource) {
                LoginResponse response = resource.data;
                if (response == null) {
                    callback.onFailed(ResultFactory.create(CODE_NETWORK_ERROR, networkError()));
                    return;
                }
                if (response.code != 0 || response.userInfo == null) {
                    callback.onFailed(ResultFactory.create(response.code != 0 ? response.code : ResultFactory.CODE_FAILURE,
                            response.message));
                    return;
                }
                CachedUserInfo user = AccountResponseManager.getInstance().toCachedUser(response.userInfo);
                user.setLoginWay(params.getLoginWay());
                if (session) {
                    UnionSdkManager manager = UnionSdkManager.getInstance();
                    manager.setOpenId(user.getSdkOpenId());
                    manager.setExtraId(user.getToken());
                    manager.setInitialized(user.isVerified());
                    manager.updateNewDayFlag();
                    // The login page chose the current user; it is refreshed with the new token unless
                    // another account stays current beside this one (a phone account in live mode).
                    CachedUserInfo current = AccountResponseManager.getInstance().getCurrentUser();
                    if (current == null || current.getUserId() == user.getUserId()) {
                        AccountResponseManager.getInstance().setCurrentUser(user);
                    }
                }
                ALogger.i(TAG, params.getSource() + (session ? " login" : " authorize") + " success, user " + user.getUserId());
                callback.onSuccess(ResultFactory.createWithUserData(0, response.message, user.getUserData()));
            }
        });
    }

    private static <T> T api(Class<T> type) {
        return ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(type);
    }

    private static String networkError() {
        return UnionSdkManager.getInstance().getAppContext().getString(R.string.gsdk_account_network_error);
    }

    /** Observes the request on the main thread and hands on its first final (non-loading) state. */
    private static <T> void observe(final NetworkOnlyBoundResource<T> request, final Observer<Resource<T>> observer) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                final LiveData<Resource<T>> data = request.asLiveData();
                data.observeForever(new Observer<Resource<T>>() {
                    @Override
                    public void onChanged(Resource<T> resource) {
                        if (resource == null || resource.status == Resource.Status.LOADING) {
                            return;
                        }
                        data.removeObserver(this);
                        observer.onChanged(resource);
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
    }
}
