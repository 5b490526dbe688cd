package jaldalix.optional.union;

import android.content.Intent;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthService;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;


import host.PluginTest;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 14 and its rules: play-time limits answered by the server (no curfew hours here), the notice each verdict opens. */
public class HealthPlayTimeTest extends PluginTest {
    static {
        System.setProperty("union.server.data", HealthCurfewTest.healthData(0, 0));
    }

    @Test
    public void playTimePastTheLimitsShowsWarningThenForcedExitAndTheHandlerPicksEachNotice() {
        UserInfoData minor = SwitchAccountTest.serverLogin("young");
        SwitchAccountTest.makeCurrent(minor);
        HealthCurfewTest.runHealthService(new Intent(HealthCurfewTest.pluginApp(), HealthService.class));
        // under the warning limit (3600 s) nothing shows
        HealthCurfewTest.playFor(1800);
        ShadowLooper.idleMainLooper();
        assertNull(HealthCurfewTest.nextNotice());
        // past it, the warning with the server's hint or the config's text
        HealthCurfewTest.playFor(1800);
        Intent warning = HealthCurfewTest.awaitNotice();
        assertTrue(warning.getBooleanExtra("warning", false));
        HealthActivity page = HealthCurfewTest.show(warning);
        assertNotNull(page.findViewById(R.id.tv_health_hint));
        page.findViewById(R.id.btn_ok).performClick();
        assertTrue(page.isFinishing());
        // past the play limit (5400 s), the forced exit that cannot be closed
        HealthCurfewTest.playFor(1800);
        Intent exit = HealthCurfewTest.awaitNotice();
        assertTrue(exit.getBooleanExtra("exit", false));
        assertFalse(exit.getBooleanExtra("allow_close", true));
        HealthActivity exitPage = HealthCurfewTest.show(exit);
        String hint = ((TextView) exitPage.findViewById(R.id.tv_health_exit)).getText().toString();
        assertEquals(String.format(AccountConfig.load().healthForceExitHints, 5400 / 3600f), hint);
        exitPage.onBackPressed();
        assertFalse(exitPage.isFinishing());
        // a login-refused verdict shows its notice; one with nothing to show opens nothing
        HealthResponse.HealthInfo info = new HealthResponse.HealthInfo();
        info.type = HealthResponse.HealthInfo.TYPE_LOGIN_FAIL;
        info.hint = "Login is closed for minors now";
        HealthInfoHandler.handle(info);
        Intent intent = HealthCurfewTest.nextNotice();
        assertTrue(intent.getBooleanExtra("login_fail", false));
        HealthActivity failPage = HealthCurfewTest.show(intent);
        assertEquals(info.hint, ((TextView) failPage.findViewById(R.id.tv_login_exit)).getText().toString());
        info.type = HealthResponse.HealthInfo.TYPE_NONE;
        HealthInfoHandler.handle(info);
        assertNull(HealthCurfewTest.nextNotice());
    }
}
