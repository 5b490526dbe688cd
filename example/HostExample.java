/*
 * The host's part, and no more, in one short run under Robolectric: attaches PluginApplication,
 * loads ModuleRegister__zeus_union_plugin by its name, registers its services and the host's own
 * ones, starts the game server stand-in (which points the network setting at itself), runs the
 * lifecycle hooks, then calls IUnionService.login from a host activity and prints what it sees.
 * Run: mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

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
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.union.PluginApplication;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.GameServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostExample {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PluginApplication().attachBaseContext(app);
        System.out.println("activity stubs recorded: " + ZeusTransformUtils.getActivityStubs().size());

        System.out.println("game server: " + new GameServer().start());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.registerInstance(ICoreDataService.class, new CoreDataService(app, game));
        ServiceManager.registerInstance(IAppLogService.class, new AppLogService(app));
        ServiceManager.registerInstance(IRetrofitService.class, new RetrofitService());
        ServiceManager.registerInstance(IPluginContext.class, new PluginContext());
        ServiceManager.registerInstance(IMonitorService.class, new MonitorService());

        ServiceManager.loadModule("com.bytedance.ttgame.tob.framework.service.common.ModuleRegister__zeus_union_plugin");
        System.out.println("services registered:");
        ServiceManager.getRegisteredServices().forEach(s -> System.out.println("  " + s.getName()));

        System.out.println("lifecycle steps:");
        ServiceManager.startLifecycle(app).forEach(s -> System.out.println("  " + s));
        ShadowLooper.idleMainLooper();

        ServiceManager.getService(IUnionService.class).login(game, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                System.out.println("login success: " + result);
            }

            @Override
            public void onFailed(UserInfoResult result) {
                System.out.println("login failed: " + result);
            }
        });
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(game).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("screen opened: " + (started == null ? "none" : started.getComponent().getClassName()));
        if (started != null) {
            Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            System.out.println("screen shown: " + screen.getClass().getSimpleName() + ", finishing=" + screen.isFinishing());
        }
    }
}
