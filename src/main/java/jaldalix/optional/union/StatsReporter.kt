/*
 * Tracking of the drawer's gift events through the session's AppLog: a collect attempt with its
 * outcome (report) and a copied cd-key (reportCdKeyCopied).
 */
package jaldalix.optional.union

import org.json.JSONObject

class StatsReporter {

    fun reportCdKeyCopied(from: String, giftId: String, title: String?) {
        val params = JSONObject()
        params.put("from", from)
        params.put("gift_id", giftId)
        params.put("gift_title", title ?: "")
        UnionSdkManager.getInstance().sendLog("union_drawer_gift_cdkey_copy", params)
    }

    companion object {
        @JvmStatic
        val instance = StatsReporter()

        /**
         * result is 1 for a collected gift and 0 otherwise; code and msg are the server's, when it
         * answered.
         */
        @JvmStatic
        fun report(from: String, giftId: String, title: String?, result: Int, code: Int?, msg: String?) {
            val params = JSONObject()
            params.put("from", from)
            params.put("gift_id", giftId)
            params.put("gift_title", title ?: "")
            params.put("result", result)
            params.put("error_code", code ?: -1)
            params.put("error_msg", msg ?: "")
            UnionSdkManager.getInstance().sendLog("union_drawer_gift_collect", params)
        }
    }
}
