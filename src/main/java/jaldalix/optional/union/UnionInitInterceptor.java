/*
 * Runs in the host's start after every lifecycle service is prepared and before their onInit:
 * logs that the union plug-in is prepared, with its unique id and sdk version.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;

public class UnionInitInterceptor implements IPluginContext.IInitInterceptor {
    private static final String TAG = "UnionInitInterceptor";

    @Override
    public void intercept(Context context) {
        UnionSdkManager manager = UnionSdkManager.getInstance();
        ALogger.i(TAG, "union prepared, unique_id=" + manager.getUniqueId() + " sdk=" + manager.getSdkVersion().first);
    }
}
