/* Stand-in for the game SDK host's settings parser: takes the section under a key of the settings
 * answer the host holds (ICoreDataService.getSettingsResponse, {"data":{"settings":{key:{...}}}})
 * and turns it into the class; null when there is no settings answer or no such key. */
package com.bytedance.ttgame.tob.common.host.framework.cache;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class SettingsJsonParser {
    public static <T> T parse(Class<T> cls, String key) {
        ICoreDataService core = ServiceManager.getService(ICoreDataService.class);
        String settings = core == null ? null : core.getSettingsResponse();
        if (settings == null || settings.isEmpty()) {
            return null;
        }
        JsonElement root = JsonParser.parseString(settings);
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject object = root.getAsJsonObject();
        // The settings answer holds its sections under data.settings.
        for (String level : new String[]{"data", "settings"}) {
            if (!object.has(key) && object.has(level) && object.get(level).isJsonObject()) {
                object = object.getAsJsonObject(level);
            }
        }
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : new Gson().fromJson(value, cls);
    }
}
