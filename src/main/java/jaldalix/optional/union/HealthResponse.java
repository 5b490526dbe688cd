/*
 * Gson model of the health/update_time answer: the server's verdict on the uploaded play time.
 * HealthInfo.type picks the notice HealthInfoHandler shows (see the TYPE_ constants).
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HealthResponse extends BaseResponse {
    @SerializedName("health_info")
    public HealthInfo healthInfo;

    public static class HealthInfo implements Serializable {
        /** Play on; nothing is shown. */
        public static final int TYPE_NONE = 0;
        /** Play time is running out: a warning with the hint. */
        public static final int TYPE_WARNING = 1;
        /** Play time is used up: the forced-exit notice. */
        public static final int TYPE_EXIT = 2;
        /** Within the curfew: the curfew notice with its begin and end times. */
        public static final int TYPE_CURFEW = 3;
        /** The account may not log in now: the login-refused notice. */
        public static final int TYPE_LOGIN_FAIL = 4;

        @SerializedName("type")
        public int type;
        /** Seconds played today. */
        @SerializedName("play_time")
        public long playTime;
        @SerializedName("remaining_time")
        public long remainingTime;
        /** Curfew bounds, in seconds since the epoch. */
        @SerializedName("curfew_begin_time")
        public long curfewBeginTime;
        @SerializedName("curfew_end_time")
        public long curfewEndTime;
        /** The text to show; when empty, the account config's hint for the type is used. */
        @SerializedName("hint")
        public String hint;

        @Override
        public String toString() {
            return "HealthInfo{type=" + type + ", play_time=" + playTime + ", remaining_time="
                    + remainingTime + ", curfew_begin_time=" + curfewBeginTime
                    + ", curfew_end_time=" + curfewEndTime + ", hint=" + hint + "}";
        }
    }
}
