/* Stand-in for the game SDK host's core data service: what the host knows of the game and its run
 * (app context, game activity, config, versions, session) and the host's event log. */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

public interface ICoreDataService extends IService {
    Context getAppContext();

    Activity getGameActivity();

    CommonConfig getConfig();

    Pair<String, Integer> getHostVersion();

    Pair<String, Integer> getPluginVersion();

    int getUnionMode();

    String getSessionValue();

    String getSettingsResponse();

    String getOsdkType();

    String getPackageChannel();

    void addDebugInfo(String key, String value);

    void addEventExternalParam(String key, String value);

    void setUserId(String userId);

    void sendLog(boolean isOnline, String event, JSONObject params);
}
