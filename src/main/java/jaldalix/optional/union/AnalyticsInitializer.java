/*
 * Starts the page statistics of the web container once: from then on page loads are logged.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;

public class AnalyticsInitializer {
    private static final AnalyticsInitializer INSTANCE = new AnalyticsInitializer();
    private boolean initialized;

    public static AnalyticsInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        initialized = true;
    }

    /**
     * Logs one page load, once the statistics are started.
     */
    public void onPageLoad(String url) {
        if (initialized) {
            ALogger.i("WebAnalytics", "page load " + url);
        }
    }
}
