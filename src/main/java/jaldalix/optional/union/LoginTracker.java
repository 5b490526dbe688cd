/*
 * Login tracking: the login page shows, the login outcomes and errors, the auto-login, SMS code,
 * bind-device and real-name steps, sent as app-log events through LoginMetrics.send. reset forgets
 * the start time of the login being tracked.
 */
package jaldalix.optional.union;

public class LoginTracker {
    private static final String LOGIN_TRACK = "sdk_login_track";
    private static long loginStartTime;
    private static long realNameStartTime;

    /** Forgets the running login (after the player cancels it). */
    public static void reset() {
        loginStartTime = 0L;
    }

    public static String buildErrorExtra(int code, String message) {
        return "code=" + code + ",msg=" + message;
    }

    public static void reportLoginError(int userType, int code, String message, String extra) {
        LoginMetrics.send(LOGIN_TRACK, "result", "fail", "user_type", userType, "code", code,
                "error_msg", message, "extra", extra);
    }

    public static void track(boolean success, int loginWay, int code, String message) {
        LoginMetrics.send(LOGIN_TRACK, "result", success ? "success" : "fail", "login_way", loginWay,
                "code", code, "error_msg", message, "duration", duration());
    }

    public static void track(boolean success, int loginWay) {
        track(success, loginWay, 0, null);
    }

    /** A login page was shown; the login starts being timed here. */
    public static void trackPageShow(int page) {
        loginStartTime = System.currentTimeMillis();
        LoginMetrics.send("sdk_login_page_show", "page", page);
    }

    /** A visitor account is stored on this device (seen when the login page opens). */
    public static void trackVisitorUser(long ttUserId, String sdkOpenId, String enterFrom) {
        LoginMetrics.send("sdk_visitor_user", "tt_user_id", ttUserId, "sdk_open_id", sdkOpenId, "enter_from", enterFrom);
    }

    public static void trackVerifyPage(String enterFrom, int verifyType) {
        LoginMetrics.send("sdk_realname_page_show", "enter_from", enterFrom, "verify_type", verifyType);
    }

    public static void trackAutoLoginStart(boolean visitor, int loginType, Long userId, String openId) {
        LoginMetrics.send("sdk_auto_login_start", "is_visitor", visitor, "login_type", loginType,
                "user_id", userId, "sdk_open_id", openId);
    }

    /** The auto-login page was shown; the login starts being timed here. */
    public static void trackAutoLoginPage(boolean visitor, Long userId, String openId) {
        loginStartTime = System.currentTimeMillis();
        LoginMetrics.send("sdk_auto_login_page_show", "is_visitor", visitor, "user_id", userId, "sdk_open_id", openId);
    }

    public static void trackAutoLoginError(boolean visitor, int loginType, int code, String message) {
        LoginMetrics.send("sdk_auto_login_result", "result", "fail", "is_visitor", visitor, "login_type", loginType,
                "code", code, "error_msg", message, "duration", duration());
    }

    public static void trackBindDeviceDialog() {
        LoginMetrics.send("sdk_bind_device_dialog_show");
    }

    public static void trackSendCode(boolean success, int code, String message) {
        LoginMetrics.send("sdk_send_code_result", "result", success ? "success" : "fail", "code", code,
                "error_msg", message);
    }

    /** A real-name verification starts; its result is timed from here. */
    public static void onRealNameStart() {
        realNameStartTime = System.currentTimeMillis();
    }

    public static void trackRealNameRequest(String source, String step) {
        LoginMetrics.send("sdk_realname_request", "source", source, "step", step);
    }

    public static void trackRealNameResult(String source, boolean success, int code, String message, String step) {
        LoginMetrics.send("sdk_realname_result", "source", source, "result", success ? "success" : "fail",
                "code", code, "error_msg", message, "step", step,
                "duration", realNameStartTime == 0L ? null : System.currentTimeMillis() - realNameStartTime);
    }

    public static void trackRealNameVerified(int loginType) {
        LoginMetrics.send("sdk_realname_verified", "login_type", loginType);
    }

    private static Long duration() {
        return loginStartTime == 0L ? null : System.currentTimeMillis() - loginStartTime;
    }
}
