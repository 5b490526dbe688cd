/*
 * Device (visitor) login of the stand-alone mode: asks the passport for this device's code, logs in
 * with it at the account server and keeps the device account's token (getDeviceToken), so that
 * it runs once per device. The caller hears the device account, or the failure with the hint when
 * the reply has no message.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

public class StandAloneDeviceLoginManager {
    private static final String DEVICE_TOKEN_KEY = "stand_alone_device_login_token";
    private static final StandAloneDeviceLoginManager INSTANCE = new StandAloneDeviceLoginManager();

    public static StandAloneDeviceLoginManager getInstance() {
        return INSTANCE;
    }

    public String getDeviceToken() {
        return CachedDataUtils.getString(DEVICE_TOKEN_KEY, "");
    }

    public void deviceLogin(Context context, final String hint, final IAccountCallback<UserInfoResult> callback) {
        // Registers the passport configuration, as the login page does, since no page runs here.
        AccountLoginManager.getInstance();
        LoginPresenterFactory.create(context).loadData("user_info", null, new ResponseCallback<DeviceLoginResponse>() {
            @Override
            public void onSuccess(DeviceLoginResponse response) {
                AccountResponseManager.getInstance().loginWithCode(null, LoginPlatform.Device, new LoginCallbacks.LoginCallback() {
                    @Override
                    public void onSuccess(LoginResponse loginResponse) {
                        CachedUserInfo user = AccountResponseManager.getInstance().toCachedUser(loginResponse.userInfo);
                        if (user == null) {
                            onFailure(ResultFactory.CODE_FAILURE, loginResponse.message);
                            return;
                        }
                        CachedDataUtils.putString(DEVICE_TOKEN_KEY, user.getToken());
                        callback.onSuccess(ResultFactory.createWithUserData(0, loginResponse.message, user.getUserData()));
                    }

                    @Override
                    public void onProgress(int code, String msg, long ts) {
                        onFailure(code, msg);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailed(ResultFactory.create(code, TextUtils.isEmpty(msg) ? hint : msg));
                    }
                }, response.deviceCode);
            }

            @Override
            public void onFailure(DeviceLoginResponse response, int errorCode) {
                String message = response == null ? null : response.message;
                callback.onFailed(ResultFactory.create(errorCode, TextUtils.isEmpty(message) ? hint : message));
            }
        });
    }
}
