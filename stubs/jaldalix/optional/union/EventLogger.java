// Stand-in for the account (passport) SDK's event-logging contract, which the host app implements,
// in the package the project names.
package jaldalix.optional.union;

import org.json.JSONObject;

public interface EventLogger {
    void logEvent(String eventName, JSONObject params);

    void logEventWithId(long eventId, String event);
}
