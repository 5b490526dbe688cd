/*
 * Starts a launcher class that is looked up by name inside the plugin. Start wraps the context for
 * the plugin and creates the class named by getTargetClassName through ZeusTransformUtils. If that
 * object implements Launcher, it receives the wrapped context and the request's intent. Any
 * exception during lookup, creation or launch is swallowed, so a failed start leaves no trace.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.content.Intent;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ActivityLauncher extends BaseLauncher {

    @Override
    public void start(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        String launcherClassName = getTargetClassName();

        try {
            Object launcher = ZeusTransformUtils.forName(launcherClassName, "jaldalix.plugin.union").newInstance();
            // An object that is created but does not implement Launcher is dropped without any
            // call.
            if (ZeusTransformUtils.instanceOf(launcher, Launcher.class)) {
                Launcher bridgeClass = (Launcher) ZeusTransformUtils.preCheckCast(launcher, Launcher.class,
                        "jaldalix.plugin.union");
                bridgeClass.onLaunch(context, getRequest().getIntent());
            }
        } catch (Exception exception) {
            // a missing or non-instantiable launcher class is ignored
        }
    }

    /**
     * The loaded class must offer an accessible no-argument constructor, because newInstance is
     * used to build it.
     */
    public interface Launcher {
        void onLaunch(Context context, Intent hostIntent);
    }
}
