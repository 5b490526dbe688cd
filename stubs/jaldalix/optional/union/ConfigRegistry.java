// Stand-in for the account SDK's passport client: keeps the configuration the host registers.
package jaldalix.optional.union;

public class ConfigRegistry {
    private static volatile AccountSdkConfig config;

    public static void register(AccountSdkConfig sdkConfig) {
        config = sdkConfig;
    }

    static AccountSdkConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("No AccountSdkConfig registered");
        }
        return config;
    }
}
