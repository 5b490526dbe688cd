/*
 * Plugin activity base that keeps text at a fixed font scale and hands out intents already
 * converted by PluginIntentHelper.
 */
package jaldalix.optional.union;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;

public class UnionPluginActivity extends GeneratePluginAppCompatActivity {
    public static ChangeQuickRedirect patchRedirect;

    public String getPluginPkgName() {
        return "jaldalix.plugin.union";
    }

    @Override
    public Resources getResources() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "05f86e184bd6e29d3aed0337462ac68d");
        if (proxy != null) {
            return (Resources) proxy.result;
        }

        // Any system font scale is overwritten with 1.0 on these Resources, so plugin layouts
        // ignore the user's font size setting; errors are swallowed and the resources are returned
        // as they are.
        Resources resources = super.getResources();
        try {
            Configuration configuration = resources.getConfiguration();
            if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        } catch (Exception e) {}
        return resources;
    }

    @Override
    public Intent getIntent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fc2b87a5829f1eb78e6cbd67db63af99");
        if (proxy != null) {
            return (Intent) proxy.result;
        }

        Intent intent = super.getIntent();
        // The converted intent is stored with setIntent, so later calls see isConverted true and
        // return it directly; a null intent is passed through.
        if (intent == null || PluginIntentHelper.isConverted(intent)) {
            return intent;
        }

        intent = PluginIntentHelper.convert(intent);
        setIntent(intent);
        return intent;
    }
}
