/*
 * Login metrics: each login, authorisation, switch-account and passport outcome is sent as an
 * app-log event (through the session's sendLog) with its code, message, platform or user type,
 * duration and failure stage.
 */
package jaldalix.optional.union;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers two event styles. send takes alternating key and value arguments, and sendEvent merges
 * the objects made by the build helpers.
 */
public class LoginMetrics {
    private static final String LOGIN_RESULT = "sdk_login_result";
    private static final String AUTH_RESULT = "sdk_auth_result";
    private static final String SWITCH_RESULT = "sdk_switch_account_result";

    /** Sends one event; the values go in as key, value pairs, nulls left out. */
    static void send(String event, Object... pairs) {
        JSONObject params = new JSONObject();
        try {
            // Arguments alternate key then value. The i + 1 < length bound drops a trailing key
            // that has no value, and a null value drops its key. For example ("a", 1, "b", null,
            // "c") gives {"a":1}.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (pairs[i + 1] != null) {
                    // Each key position must hold a String, as the cast requires.
                    params.put((String) pairs[i], pairs[i + 1]);
                }
            }
        } catch (JSONException ignored) {
            // keys are plain strings, so put never throws here
        }
        // The event is sent even when no pair survived, with empty params.
        UnionSdkManager.getInstance().sendLog(event, params);
    }

    /** Sends one event whose params are the status, duration and extra objects merged (nulls left out). */
    public static void sendEvent(String event, JSONObject status, JSONObject duration, JSONObject extra) {
        JSONObject params = new JSONObject();
        // Parts are merged in the order status, duration, extra. A key in a later part overwrites
        // the same key from an earlier part.
        for (JSONObject part : new JSONObject[]{status, duration, extra}) {
            if (part != null) {
                for (java.util.Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    put(params, key, part.opt(key));
                }
            }
        }
        UnionSdkManager.getInstance().sendLog(event, params);
    }

    /**
     * Each build helper returns a new object for sendEvent to merge.
     */
    public static JSONObject buildStatus(int status) {
        return put(new JSONObject(), "status", status);
    }

    public static JSONObject buildStatusWithCode(int status, int code) {
        // Builds on buildStatus, giving {status, status_code}.
        return put(buildStatus(status), "status_code", code);
    }

    public static JSONObject buildDuration(long duration) {
        return put(new JSONObject(), "duration", duration);
    }

    public static JSONObject buildUserExtra(long userId) {
        return put(new JSONObject(), "user_id", userId);
    }

    public static JSONObject buildErrorExtra(int code, String message, String extra) {
        // The nested puts give {error_code, error_msg, extra}. On Android's JSONObject, putting a
        // null message or extra removes that key instead of storing it.
        return put(put(put(new JSONObject(), "error_code", code), "error_msg", message), "extra", extra);
    }

    /**
     * Returns the same object it was given, so calls can be nested as buildErrorExtra does.
     */
    private static JSONObject put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
            // keys are plain strings, so put never throws here
        }
        return object;
    }

    /**
     * Every failure event carries result=fail and the code. send leaves out any other field that
     * is null.
     */
    private static void fail(String event, int code, Object errorCode, String message, Object userId, String type, String stage) {
        send(event, "result", "fail", "code", code, "error_code", errorCode, "error_msg", message,
                "user_id", userId, "login_type", type, "fail_stage", stage);
    }

    /**
     * duration is a primitive and so is always sent. userId and type may be null and are then left
     * out.
     */
    private static void success(String event, Object userId, String type, long duration) {
        send(event, "result", "success", "user_id", userId, "login_type", type, "duration", duration);
    }

    public static void trackAuthFail(int code, String errorCode, String message, String type, String stage) {
        // Authorisation failures go to the auth event without a user id.
        fail(AUTH_RESULT, code, errorCode, message, null, type, stage);
    }

    public static void trackLoginFail(int code, String message, long userId, String type, String stage) {
        fail(LOGIN_RESULT, code, null, message, userId, type, stage);
    }

    public static void trackLoginFail(int code, int errorCode, String message, String type) {
        // This overload has no stage, so fail_stage is left out.
        fail(LOGIN_RESULT, code, errorCode, message, null, type, null);
    }

    public static void reportLoginFailure(int code, String errorCode, String message, String type, String stage) {
        fail(LOGIN_RESULT, code, errorCode, message, null, type, stage);
    }

    public static void reportLoginFailure(int code, String message, int loginType) {
        // The login type number is turned into its platform name by PlatformIcons.
        fail(LOGIN_RESULT, code, null, message, null, PlatformIcons.getPlatformName(loginType), null);
    }

    public static void reportPassportError(int code, int errorCode, String message, String type) {
        // The stage is fixed to passport_fail for every passport error.
        fail(AUTH_RESULT, code, errorCode, message, null, type, "passport_fail");
    }

    public static void reportEventFail(Integer code, String errorCode, String message, String stage) {
        // No user id or login type is given here, so both are left out.
        fail(LOGIN_RESULT, code, errorCode, message, null, null, stage);
    }

    public static void trackPassportLoginSuccess(Long userId, String type, long duration) {
        success(AUTH_RESULT, userId, type, duration);
    }

    public static void reportLoginSuccess(long userId, String type, long duration) {
        success(LOGIN_RESULT, userId, type, duration);
    }

    public static void reportLoginSuccess(long duration, long userId, int loginType) {
        success(LOGIN_RESULT, userId, PlatformIcons.getPlatformName(loginType), duration);
    }

    public static void trackLoginDuration(long duration, String type) {
        // Sent as an auth success that carries the duration and type but no user id.
        success(AUTH_RESULT, null, type, duration);
    }

    public static void reportResultSuccess(long userId, long duration) {
        success(LOGIN_RESULT, userId, null, duration);
    }

    public static void trackSwitchAccountSuccess(long duration, long userId) {
        // Switch-account outcomes use their own event name, without a login type.
        success(SWITCH_RESULT, userId, null, duration);
    }

    public static void trackSwitchAccountError(int code, String message, long userId, String stage) {
        fail(SWITCH_RESULT, code, null, message, userId, null, stage);
    }
}
