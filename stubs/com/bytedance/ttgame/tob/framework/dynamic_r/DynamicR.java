/* Stand-in for the game SDK host's dynamic resource lookup: finds a resource id of the plug-in package
 * jaldalix.plugin.union by its name and type through the app context's resources. */
package com.bytedance.ttgame.tob.framework.dynamic_r;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

public class DynamicR {
    public static final String PLUGIN_PACKAGE = "jaldalix.plugin.union";

    /** Returns 0 when no such resource exists. */
    public static int getResId(String name, String type) {
        Context context = ServiceManager.getService(ICoreDataService.class).getAppContext();
        int id = context.getResources().getIdentifier(name, type, PLUGIN_PACKAGE);
        return id != 0 ? id : context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
