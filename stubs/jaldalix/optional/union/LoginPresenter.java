// Stand-in for the account SDK's passport client: the passport calls of the login pages. Each call
// POSTs its form to https://<getHost()>/<path> through the HttpClient of the AccountSdkConfig in
// ConfigRegistry, on a background thread, and answers on the main thread: onSuccess for code 0,
// else onError with the reply and its code (-1005 when no answer came). Paths of the game server:
//   passport/mobile/send_code/v1 (mobile, type)              sendSmsCode
//   passport/mobile/sms_login/v1 (mobile, code, type, ...)   loginWithPhoneCode -> data.code
//   passport/device/upgrade (mobile, code, type, ...)         upgradeDevice -> data.code
//   passport/device/login                                     loadData (visitor) -> data.code
//   passport/auth/login (platform_app_id, platform, code)     loginWithAuthCode -> data.code
// data.code is an auth code that the project then sends as "code" to its own login API.
package jaldalix.optional.union;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

public class LoginPresenter {
    static final int NETWORK_ERROR = -1005;
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "passport");
        thread.setDaemon(true);
        return thread;
    });

    /** Sends an SMS code of the given type (27 login, 35 device upgrade, 36 bind) to the phone. */
    public void sendSmsCode(String mobile, int type, String captcha, NetworkCallback callback) {
        Map<String, String> form = form(null, "mobile", mobile, "type", String.valueOf(type), "captcha", captcha);
        PassportResponse<SendCodeData> reply = new PassportResponse<>();
        post("passport/mobile/send_code/v1", form, (BasePassportResponse) reply, (r, data) -> {
            reply.data = GSON.fromJson(data, SendCodeData.class);
            reply.verifyInfo = data.has("verify_info") ? data.get("verify_info").getAsInt() : 0;
        }, callback);
    }

    /** Logs in with the phone and the SMS code sent to it; answers a DeviceLoginResponse. */
    public void loginWithPhoneCode(String mobile, String code, String profileKey, int type, String scope,
                                   Map<String, String> extra, ResponseCallback callback) {
        login("passport/mobile/sms_login/v1", form(extra, "mobile", mobile, "code", code,
                "profile_key", profileKey, "type", String.valueOf(type), "scope", scope), callback);
    }

    /**
     * Device upgrade: this device's visitor account becomes the phone account (SMS code of send type
     * 35); answers a DeviceLoginResponse for that account.
     */
    public void upgradeDevice(String mobile, String code, String scope, Map<String, String> extra,
                              ResponseCallback callback) {
        login("passport/device/upgrade", form(extra, "mobile", mobile, "code", code, "type", "35",
                "scope", scope), callback);
    }

    /** Visitor login of this device; answers a DeviceLoginResponse. */
    public void loadData(String scope, Map<String, String> extra, ResponseCallback callback) {
        login("passport/device/login", form(extra, "scope", scope), callback);
    }

    /** Exchanges a third-party sign-in code for a passport one; answers a DeviceLoginResponse. */
    public void loginWithAuthCode(String platformAppId, String platform, String authCode, String scope,
                                  Map<String, String> extra, ResponseCallback callback) {
        login("passport/auth/login", form(extra, "platform_app_id", platformAppId, "platform", platform,
                "code", authCode, "scope", scope), callback);
    }

    @SuppressWarnings("unchecked")
    private void login(String path, Map<String, String> form, ResponseCallback callback) {
        post(path, form, new DeviceLoginResponse(), (r, data) -> {
            r.code = string(data, "code");
            r.deviceCode = r.code;
            r.loginTicket = r.code;
            r.errorMessage = r.message;
            r.errorDescription = string(data, "description");
            r.profileKey = string(data, "profile_key");
        }, (ResponseCallback<DeviceLoginResponse>) callback);
    }

    static Map<String, String> form(Map<String, String> extra, String... pairs) {
        Map<String, String> form = new HashMap<>();
        if (extra != null) {
            form.putAll(extra);
        }
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                form.put(pairs[i], pairs[i + 1]);
            }
        }
        return form;
    }

    static String string(JsonObject data, String name) {
        JsonElement value = data.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Runs the request, fills the reply (its data object through reader) and answers the callback. */
    static <T extends BasePassportResponse> void post(String path, Map<String, String> form, T response,
                                               BiConsumer<T, JsonObject> reader, ResponseCallback<T> callback) {
        EXECUTOR.execute(() -> {
            JsonObject data = new JsonObject();
            try {
                AccountSdkConfig config = ConfigRegistry.getConfig();
                HttpResponse http = config.getLoginApi().executePost(0, "https://" + config.getHost() + "/" + path,
                        form, new ArrayList<>());
                JsonObject body = JsonParser.parseString(http.body).getAsJsonObject();
                response.error = body.get("code").getAsInt();
                response.message = string(body, "message");
                if (body.has("data") && body.get("data").isJsonObject()) {
                    data = body.getAsJsonObject("data");
                }
            } catch (RuntimeException e) {
                Log.w("LoginPresenter", path + " failed", e);
                response.error = NETWORK_ERROR;
            }
            response.success = response.error == 0;
            reader.accept(response, data);
            MAIN.post(() -> {
                if (response.success) {
                    callback.onSuccess(response);
                } else if (callback instanceof NetworkCallback && ((PassportResponse<?>) response).verifyInfo != 0) {
                    ((NetworkCallback) callback).onNeedVerify(response);
                } else {
                    callback.onError(response, response.error);
                }
            });
        });
    }
}
