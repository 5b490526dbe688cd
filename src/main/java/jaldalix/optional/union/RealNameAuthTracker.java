/*
 * Times one real-name verification attempt and sends it as metrics events. Call setStartTime
 * before the request, then reportSuccess or reportFailure when it ends.
 */
package jaldalix.optional.union;

import org.json.JSONObject;

public class RealNameAuthTracker {

    private long startTime;

    public static final String STATUS_ALL_EVENT = "realname_auth_status_all";
    public static final String STATUS_ERROR_EVENT = "realname_auth_status_error";

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void reportSuccess(long userId) {
        // Duration is now minus startTime: a start at 1000 and an end at 3500 report 2500 ms. If
        // setStartTime was never called, startTime is 0 and the whole clock value is reported.
        final long endTime = System.currentTimeMillis();
        LoginMetrics.sendEvent(STATUS_ALL_EVENT,
                LoginMetrics.buildStatus(0),
                LoginMetrics.buildDuration(endTime - startTime),
                LoginMetrics.buildUserExtra(userId));
    }

    public void reportFailure(long userId, int statusCode, String errorMsg) {
        try {
            JSONObject extra = LoginMetrics.buildErrorExtra(statusCode, errorMsg, "");
            extra.put("user_id", userId);
            // The same extra goes to both the all-status and the error events with status 1 plus
            // the code; success uses status 0.
            LoginMetrics.sendEvent(STATUS_ALL_EVENT, LoginMetrics.buildStatusWithCode(1, statusCode), null, extra);
            LoginMetrics.sendEvent(STATUS_ERROR_EVENT, LoginMetrics.buildStatusWithCode(1, statusCode), null, extra);
            // Reset after reporting. Any exception while building or sending is only printed.
            this.startTime = 0L;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
