/*
 * Gson model for anti-addiction status. The nested AntiAddictionData holds counters, times and
 * timestamps parsed by key. toString gives a short text of the first seven fields. toJsonObject
 * rebuilds a JSONObject with all twelve parsed keys, and adds "is_device" and
 * "health_refresh_time" when the account service reports a current user.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.google.gson.annotations.SerializedName;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class AntiAddictionResponse extends BaseResponse {
    @SerializedName("data")
    public AntiAddictionData data;

    public static class AntiAddictionData {
        @SerializedName("open_id")
        public String openId;
        @SerializedName("character_id")
        public String characterId;
        @SerializedName("max_time")
        public int maxTime;
        @SerializedName("accumu_time")
        public int accumuTime;
        @SerializedName("try_time")
        public int tryTime;
        @SerializedName("operation")
        public int operation;
        @SerializedName("time_node")
        public int timeNode;
        @SerializedName("force_exit_rest_time")
        public int forceExitRestTime;
        @SerializedName("force_exit_rest_end_time")
        public long forceExitRestEndTime;
        @SerializedName("ban_end_time")
        public long banEndTime;
        @SerializedName("curfew_begin_time")
        public long curfewBeginTime;
        @SerializedName("curfew_end_time")
        public long curfewEndTime;

        @Override
        public String toString() {
            // Only open_id through time_node appear; the rest, ban and curfew fields are left out.
            // Only the first label has a colon, as in "open_id: a, character_id b, max_time 60".
            StringBuilder sb = new StringBuilder();
            sb.append("open_id: ")
                    .append(openId)
                    .append(", ")
                    .append("character_id ")
                    .append(characterId)
                    .append(", ")
                    .append("max_time ")
                    .append(maxTime)
                    .append(", ")
                    .append("accumu_time ")
                    .append(accumuTime)
                    .append(", ")
                    .append("try_time ")
                    .append(tryTime)
                    .append(", ")
                    .append("operation ")
                    .append(operation)
                    .append(", ")
                    .append("time_node ")
                    .append(timeNode);
            return sb.toString();
        }

        /**
         * Output keys match the input JSON names, so a parsed object round-trips to the same keys.
         * A single try covers everything: a failure at any step is printed, and the JSON built so
         * far is returned.
         */
        public JSONObject toJsonObject() {
            JSONObject json = new JSONObject();
            try {
                json.put("open_id", openId);
                json.put("character_id", characterId);
                json.put("max_time", maxTime);
                json.put("accumu_time", accumuTime);
                json.put("try_time", tryTime);
                json.put("operation", operation);
                json.put("time_node", timeNode);
                json.put("force_exit_rest_time", forceExitRestTime);
                json.put("force_exit_rest_end_time", forceExitRestEndTime);
                json.put("ban_end_time", banEndTime);
                json.put("curfew_begin_time", curfewBeginTime);
                json.put("curfew_end_time", curfewEndTime);
                // The service lookup sits inside the try, so if the service is missing, the
                // getUserInfo call fails and is caught. The result then keeps the twelve parsed
                // keys and lacks the two extra ones.
                IAccountService service = ((IAccountService) ZeusTransformUtils.preCheckCast(
                        ServiceManager.getService(IAccountService.class), 
                        IAccountService.class, "jaldalix.plugin.union"));
                CachedUserInfo eventExtra = service.getUserInfo();
                if (eventExtra != null) {
                    // "is_device" is true only when the user type equals 1. "health_refresh_time"
                    // comes from CloudManager. Both keys are left out when there is no
                    // current user.
                    json.put("is_device", Boolean.valueOf(eventExtra.getUserType() == 1));
                    json.put("health_refresh_time", CloudManager.getInstance().getAntiAddictionTime());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
