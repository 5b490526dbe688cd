/*
 * The host's part, and no more, in one short run under Robolectric: starts the plug-in as Host
 * does, then calls IUnionService.login from a host activity and prints what it sees (services
 * registered, lifecycle steps run, the screen that opened).
 * Run: mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric with the plain Application class, so the plug-in, its services and the
 * host services exist only after Host.start has run in this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostExample {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start and resume; login is given this live
        // activity, and it is the first place searched for the screen that opens.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Must come before any ServiceManager.getService call, because Host.start registers the
        // host services, loads the module and runs the lifecycle hooks that getService relies on.
        List<String> steps = Host.start(app, game);
        System.out.println("activity stubs recorded: " + ZeusTransformUtils.getActivityStubs().size());
        System.out.println("game server: " + System.getProperty("union.server"));
        System.out.println("services registered:");
        ServiceManager.getRegisteredServices().forEach(s -> System.out.println("  " + s.getName()));
        System.out.println("lifecycle steps:");
        steps.forEach(s -> System.out.println("  " + s));

        // The callback prints only if login ends while the test still runs, which in practice
        // means during the looper idling below.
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
        // Runs the work that login posted to the main looper, so any startActivity it makes has
        // happened before the started intents are read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(game).getNextStartedActivity();
        // An activity started with the application context is recorded on the application rather
        // than on the game activity, so both are checked.
        if (started == null) {
            started = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("screen opened: " + (started == null ? "none" : started.getComponent().getClassName()));
        if (started != null) {
            // Building the started class from the same intent gives it the extras login set; after
            // setup, isFinishing shows whether the screen closed itself at once.
            Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            System.out.println("screen shown: " + screen.getClass().getSimpleName() + ", finishing=" + screen.isFinishing());
        }
    }
}
