/* Stand-in for the game SDK host's monitor service: keeps every event it is given, so a run can
 * inspect them. */
package com.bytedance.ttgame.tob.common.host.base.impl;

import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MonitorService implements IMonitorService {
    /** One recorded event. */
    public static class Event {
        public final String name;
        public final Map<String, String> category;
        public final Map<String, Double> metric;
        public final JSONObject extra;

        Event(String name, Map<String, String> category, Map<String, Double> metric, JSONObject extra) {
            this.name = name;
            this.category = category;
            this.metric = metric;
            this.extra = extra;
        }

        @Override
        public String toString() {
            return name + " " + category + " " + metric + " " + extra;
        }
    }

    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void monitorEvent(String event, Map<String, String> category, Map<String, Double> metric, JSONObject extra) {
        events.add(new Event(event, category, metric, extra));
    }
}
