/*
 * Converts JSON monitor events into the typed maps that IMonitorService takes. String params and
 * number params are each copied into their own map, and extraParams is passed through unchanged.
 * Any Throwable during conversion or reporting is caught and printed, so a malformed event never
 * propagates to the caller.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

import org.json.JSONObject

class MonitorReporter : MonitorHandler() {

    override fun reportMonitorEvent(
        eventName: String?,
        stringParams: JSONObject?,
        numberParams: JSONObject?,
        extraParams: JSONObject?
    ) {
        try {
            val stringMap: MutableMap<String, String> = hashMapOf()
            // A null stringParams gives a null iterator, so the loop is skipped and an empty map
            // is sent.
            val stringKeys: Iterator<String>? = stringParams?.keys()
            stringKeys?.forEach { key ->
                val value: String = stringParams!!.optString(key)
                // Keys whose value comes back as an empty string are left out of the map.
                if (!value.isNullOrEmpty()) {
                    stringMap[key] = value
                }
            }

            // Only numeric values are kept; missing or non-numeric entries come back as NaN
            val numberMap: MutableMap<String, Double> = hashMapOf()
            val numberKeys: Iterator<String>? = numberParams?.keys()
            numberKeys?.forEach { key ->
                val value: Double = numberParams!!.optDouble(key)
                if (!value.isNaN()) {
                    numberMap[key] = value
                }
            }

            val monitorService = ServiceManager.getService(
                IMonitorService::class.java
            )
            monitorService.monitorEvent(eventName, stringMap, numberMap, extraParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
