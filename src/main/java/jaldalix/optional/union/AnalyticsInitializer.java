/*
 * The page statistics of the web container, which BridgeService starts once at init. The plug-in
 * logs no page loads, so starting them sets nothing up.
 */
package jaldalix.optional.union;

public class AnalyticsInitializer {
    private static final AnalyticsInitializer INSTANCE = new AnalyticsInitializer();

    public static AnalyticsInitializer getInstance() {
        return INSTANCE;
    }

    public void initialize() {
    }
}
