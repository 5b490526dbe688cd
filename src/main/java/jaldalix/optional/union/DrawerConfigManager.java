/*
 * The floating drawer's build settings: debug mode (which lets the settings page open the debug
 * panel) follows the floating module's build config.
 */
package jaldalix.optional.union;

public class DrawerConfigManager {
    private static final DrawerConfigManager INSTANCE = new DrawerConfigManager();

    private final boolean debugMode = FloatingBuildConfig.DEBUG;

    public static DrawerConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
