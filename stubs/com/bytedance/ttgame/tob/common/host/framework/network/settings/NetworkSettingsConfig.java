/* Stand-in for the game SDK host's network settings: the base URLs of the two game-SDK servers. The
 * network client sends every request to the server of the "union.server" setting, whatever these say. */
package com.bytedance.ttgame.tob.common.host.framework.network.settings;

public class NetworkSettingsConfig {
    private static final NetworkSettingsConfig INSTANCE = new NetworkSettingsConfig();

    public String bsdkDomain = "https://bsdk.example/";
    public String gsdkDomain = "https://gsdk.example/";

    public static NetworkSettingsConfig getInstance() {
        return INSTANCE;
    }
}
