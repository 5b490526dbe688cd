/*
 * Login tracking: the login page shows, the login outcomes and errors, sent as app-log events
 * through LoginMetrics.send. reset forgets the start time of the login being tracked.
 */
package jaldalix.optional.union;

public class LoginTracker {
    private static final String LOGIN_TRACK = "sdk_login_track";
    private static long loginStartTime;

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

    private static Long duration() {
        return loginStartTime == 0L ? null : System.currentTimeMillis() - loginStartTime;
    }
}
