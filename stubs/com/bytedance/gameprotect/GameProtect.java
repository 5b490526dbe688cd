// Stand-in for the game-protection (security) SDK (com.bytedance.gameprotect): no protection is
// rebuilt; it keeps the config, device, user and extra info it is given and logs the risk reports.
package com.bytedance.gameprotect;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GameProtect {
    private static final String TAG = "GameProtect";
    private static UserConfig config;
    private static final Map<String, Object> extraInfo = new HashMap<>();
    private static final Map<Integer, String> userInfo = new HashMap<>();
    private static String deviceId;
    private static String installId;

    public static void init(UserConfig userConfig) {
        if (userConfig == null || userConfig.context == null) {
            throw new IllegalArgumentException("config without context");
        }
        config = userConfig;
        Log.i(TAG, "init app " + userConfig.appId + " flavor " + userConfig.productFlavor);
    }

    /** Whether init turned the packet channel on. */
    static boolean packetChannelOn() {
        return config != null && config.usePacketChannel;
    }

    public static synchronized void addExtraInfo(HashMap<String, Object> info) {
        if (info != null) {
            extraInfo.putAll(info);
        }
    }

    public static synchronized void setDeviceInfo(String did, String iid) {
        deviceId = did;
        installId = iid;
    }

    public static synchronized void setUserInfo(int key, String value) {
        if (config == null) {
            throw new IllegalStateException("GameProtect not initialised");
        }
        userInfo.put(key, value);
    }

    public static void reportRiskInfo(String riskInfo) {
        if (config == null) {
            throw new IllegalStateException("GameProtect not initialised");
        }
        Log.i(TAG, "risk report from " + deviceId + "/" + installId + ": " + riskInfo);
    }
}
