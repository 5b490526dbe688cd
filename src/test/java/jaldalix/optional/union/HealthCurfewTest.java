package jaldalix.optional.union;

import android.content.Intent;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthService;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import host.PluginTest;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the health timer's interval, and the play-time upload during the curfew hours (0-24 in this class's server data) showing the curfew notice. */
public class HealthCurfewTest extends PluginTest {
    static {
        System.setProperty("union.server.data", healthData(0, 24));
    }

    /** A copy of the server's game data with the given curfew hours. */
    static String healthData(int begin, int end) {
        return serverData(data -> {
            data.getAsJsonObject("health").addProperty("curfew_begin_hour", begin);
            data.getAsJsonObject("health").addProperty("curfew_end_hour", end);
        });
    }

    /** Runs HealthService for one intent, as the system does for a started IntentService. */
    static void runHealthService(Intent intent) {
        HealthService service = Robolectric.buildIntentService(HealthService.class, intent).create().get();
        service.onHandleIntent(intent);
    }

    /** Lets play time pass; the health timer starts the service again, which is then run. */
    static void playFor(long seconds) {
        android.app.Application app = pluginApp();
        while (shadowOf(app).getNextStartedService() != null) {
            // drop starts of earlier intervals
        }
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedService();
        assertNotNull("the health timer started the service", next);
        assertEquals(HealthService.class.getName(), next.getComponent().getClassName());
        runHealthService(next);
    }

    /**
     * The application the plug-in holds (UnionSdkManager keeps the first test's one for the whole
     * class), where its services and notices are started.
     */
    static android.app.Application pluginApp() {
        return (android.app.Application) UnionSdkManager.getInstance().getAppContext().getApplicationContext();
    }

    /** The next HealthActivity the app started (other screens, such as the update notice, skipped); null if none. */
    static Intent nextNotice() {
        android.app.Application app = pluginApp();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(HealthActivity.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    static Intent awaitNotice() {
        AtomicReference<Intent> notice = new AtomicReference<>();
        await("health notice", () -> notice.updateAndGet(n -> n != null ? n : nextNotice()) != null);
        return notice.get();
    }

    static HealthActivity show(Intent notice) {
        return Robolectric.buildActivity(HealthActivity.class, notice).setup().get();
    }

    @Test
    public void uploadDuringCurfewShowsTheCurfewNoticeWhoseButtonExits() {
        UserInfoData minor = SwitchAccountTest.serverLogin("minor");
        SwitchAccountTest.makeCurrent(minor);
        await("cloud config", () -> CloudManager.getInstance().getAntiAddictionTime() == 1);
        runHealthService(new Intent(pluginApp(), HealthService.class)); // starts the play-time count
        ShadowLooper.idleMainLooper();
        assertNull(nextNotice());
        // the timer starts the next upload once, after the cloud config's interval (1 s here)
        while (shadowOf(pluginApp()).getNextStartedService() != null) {
            // drop earlier starts
        }
        HealthTimer.getInstance().schedule(0); // replaces the pending run
        ShadowLooper.idleMainLooper(999, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(pluginApp()).getNextStartedService());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(pluginApp()).getNextStartedService();
        assertEquals(HealthService.class.getName(), next.getComponent().getClassName());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(pluginApp()).getNextStartedService());
        runHealthService(next);
        Intent notice = awaitNotice();
        assertTrue(notice.getBooleanExtra("curfew", false));
        assertTrue(notice.getLongExtra("curfew_end_time", 0) - notice.getLongExtra("curfew_begin_time", 0) == 24 * 3600);
        HealthActivity activity = show(notice);
        TextView text = activity.findViewById(R.id.tv_health_curfew);
        assertEquals(AccountConfig.load().healthCurfewHints, text.getText().toString());
        activity.findViewById(R.id.btn_exit).performClick();
        assertNull(AccountResponseManager.getInstance().getCurrentUser());
        assertTrue(activity.isFinishing());
    }
}
