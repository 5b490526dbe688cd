/*
 * Holds the NetConfig that BridgeService sets when the web-view module starts.
 */
package jaldalix.optional.union;

public class ConfigManager {
    public static final ConfigManager instance = new ConfigManager();

    private NetConfig config = new NetConfig.Builder().build();

    public void setConfig(NetConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public NetConfig getConfig() {
        return config;
    }
}
