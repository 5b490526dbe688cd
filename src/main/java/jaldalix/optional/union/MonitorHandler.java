/*
 * Sink of the cashier's monitor events: an event name with its string, number and extra params.
 */
package jaldalix.optional.union;

import org.json.JSONObject;

public abstract class MonitorHandler {
    public abstract void reportMonitorEvent(String eventName, JSONObject stringParams, JSONObject numberParams,
                                            JSONObject extraParams);
}
