/*
 * Prepares the web container once: page debugging is on while the host runs in debug mode. Throws
 * when the system has no WebView.
 */
package jaldalix.optional.union;

import android.webkit.WebView;

import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils;

public class PluginInitializer {
    private static final PluginInitializer INSTANCE = new PluginInitializer();
    private boolean initialized;

    public static PluginInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        WebView.setWebContentsDebuggingEnabled(DebugUtils.isDebug(UnionSdkManager.getInstance().getAppContext()));
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
