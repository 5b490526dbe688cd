/* Stand-in for the game SDK host's core data: a plain implementation the host registers with
 * ServiceManager. Holds the app context, the game activity, the config (parsed by ConfigJsonParser
 * from the host's config JSON when none is set), versions, session and settings values; keeps every
 * log sent and the event parameters and debug info set, so a run can inspect them. */
package com.bytedance.ttgame.tob.common.host.base.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;
import com.bytedance.ttgame.tob.common.host.base.api.core.ConfigJsonParser;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CoreDataService implements ICoreDataService {
    /** One log sent through sendLog. */
    public static class Log {
        public final boolean isOnline;
        public final String event;
        public final JSONObject params;

        Log(boolean isOnline, String event, JSONObject params) {
            this.isOnline = isOnline;
            this.event = event;
            this.params = params;
        }

        @Override
        public String toString() {
            return event + " " + params;
        }
    }

    private final Context appContext;
    public Activity gameActivity;
    public CommonConfig config;
    public Pair<String, Integer> hostVersion = new Pair<>("1.0.0", 1);
    public Pair<String, Integer> pluginVersion = new Pair<>("1.0.0", 1);
    public int unionMode;
    public String sessionValue;
    public String settingsResponse;
    public String osdkType = "union";
    public String packageChannel = "";
    public String userId;
    public final Map<String, String> debugInfo = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, String> eventExternalParams = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Log> logs = Collections.synchronizedList(new ArrayList<>());

    public CoreDataService(Context appContext, Activity gameActivity) {
        this.appContext = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        this.gameActivity = gameActivity;
        if (this.appContext instanceof Application) {
            ActivityLifecycleManager.getInstance().register((Application) this.appContext);
        }
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public Activity getGameActivity() {
        return gameActivity;
    }

    @Override
    public CommonConfig getConfig() {
        if (config == null) {
            config = ConfigJsonParser.parse(appContext, CommonConfig.class);
        }
        return config;
    }

    @Override
    public Pair<String, Integer> getHostVersion() {
        return hostVersion;
    }

    @Override
    public Pair<String, Integer> getPluginVersion() {
        return pluginVersion;
    }

    @Override
    public int getUnionMode() {
        return unionMode;
    }

    @Override
    public String getSessionValue() {
        return sessionValue;
    }

    @Override
    public String getSettingsResponse() {
        return settingsResponse;
    }

    @Override
    public String getOsdkType() {
        return osdkType;
    }

    @Override
    public String getPackageChannel() {
        return packageChannel;
    }

    @Override
    public void addDebugInfo(String key, String value) {
        debugInfo.put(key, value);
    }

    @Override
    public void addEventExternalParam(String key, String value) {
        eventExternalParams.put(key, value);
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Keeps the log with the external event parameters added (those the params don't hold). */
    @Override
    public void sendLog(boolean isOnline, String event, JSONObject params) {
        JSONObject withExtras = new JSONObject();
        try {
            if (params != null) {
                withExtras = new JSONObject(params.toString());
            }
            synchronized (eventExternalParams) {
                for (Map.Entry<String, String> e : eventExternalParams.entrySet()) {
                    if (!withExtras.has(e.getKey())) {
                        withExtras.put(e.getKey(), e.getValue());
                    }
                }
            }
        } catch (org.json.JSONException e) {
            withExtras = params;
        }
        logs.add(new Log(isOnline, event, withExtras));
    }
}
