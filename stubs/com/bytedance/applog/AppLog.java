// Stand-in for the analytics SDK's AppLog (com.bytedance.applog, served only as an AAR): records
// each event in memory and logs it; a run reads them back with getEvents().
package com.bytedance.applog;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";
    private static final List<Event> EVENTS = new ArrayList<>();

    /**
     * One recorded event.
     */
    public static final class Event {
        public final String name;
        public final JSONObject params;

        Event(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }

    public static void onEventV3(String event, JSONObject params, int version) {
        JSONObject copy = params == null ? new JSONObject() : params;
        synchronized (EVENTS) {
            EVENTS.add(new Event(event, copy));
        }
        Log.i(TAG, "event " + event + " v" + version + " " + copy);
    }

    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
