/* Stand-in for the game SDK host's monitor service: records monitoring events with their string
 * and number values. */
package com.bytedance.ttgame.tob.common.host.base.api.monitor;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

import java.util.Map;

public interface IMonitorService extends IService {
    void monitorEvent(String event, Map<String, String> category, Map<String, Double> metric, JSONObject extra);
}
