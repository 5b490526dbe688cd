/*
 * The host's part of the start, shared by the example and the tests: attaches PluginApplication,
 * starts the game server stand-in (which points the network setting at itself), registers the
 * host's own services, loads ModuleRegister__zeus_union_plugin by its name and runs the lifecycle
 * hooks of its services in list order.
 */
package host;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService;
import com.bytedance.ttgame.tob.common.host.base.impl.AppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.CoreDataService;
import com.bytedance.ttgame.tob.common.host.base.impl.MonitorService;
import com.bytedance.ttgame.tob.common.host.base.impl.PluginContext;
import com.bytedance.ttgame.tob.common.host.base.impl.RetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.union.PluginApplication;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import server.GameServer;

public final class Host {
    public static GameServer server;
    public static CoreDataService core;
    public static MonitorService monitor;

    /** Starts the plug-in as the host does; returns the lifecycle steps run. */
    public static List<String> start(Application app, Activity game) throws Exception {
        new PluginApplication().attachBaseContext(app);
        if (server == null) {
            server = new GameServer();
            server.start();
        }
        core = new CoreDataService(app, game);
        monitor = new MonitorService();
        ServiceManager.registerInstance(ICoreDataService.class, core);
        ServiceManager.registerInstance(IAppLogService.class, new AppLogService(app));
        ServiceManager.registerInstance(IRetrofitService.class, new RetrofitService());
        ServiceManager.registerInstance(IPluginContext.class, new PluginContext());
        ServiceManager.registerInstance(IMonitorService.class, monitor);
        ServiceManager.loadModule("com.bytedance.ttgame.tob.framework.service.common.ModuleRegister__zeus_union_plugin");
        List<String> steps = ServiceManager.startLifecycle(app);
        ShadowLooper.idleMainLooper();
        return steps;
    }
}
