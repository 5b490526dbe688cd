/*
 * Metrics of the login-devices page: how long the device list took to load, and the errors of a
 * failed load, each with the user id, sent as AppLog events.
 */
package jaldalix.optional.union

import com.bytedance.applog.AppLog
import org.json.JSONObject

object ReportUtils {

    @JvmStatic
    fun reportLoad(costMs: Long, userId: Long) {
        val params = JSONObject()
        params.put("duration", costMs)
        params.put("user_id", userId)
        AppLog.onEventV3("union_device_list_load", params, 3)
    }

    @JvmStatic
    fun reportError(code: Int, msg: String?, userId: Long) {
        val params = JSONObject()
        params.put("error_code", code)
        params.put("error_msg", msg ?: "")
        params.put("user_id", userId)
        AppLog.onEventV3("union_device_list_error", params, 3)
    }
}
