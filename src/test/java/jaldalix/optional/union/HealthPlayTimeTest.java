package jaldalix.optional.union;

import android.content.Intent;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthService;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 14 and its rules: play-time limits answered by the server (no curfew hours by default), the notice each verdict opens. */
public class HealthPlayTimeTest extends LoginFlow {

    /** The server data's hint for a verdict type. */
    private static String hint(int type) throws IOException {
        return JsonParser.parseString(Files.readString(Paths.get("stubs/server/game-data.json"))).getAsJsonObject()
                .getAsJsonObject("health").getAsJsonArray("hints").get(type).getAsString();
    }

    @Test
    public void playTimePastTheLimitsShowsWarningThenForcedExitThenRefusesTheLogin() throws Exception {
        assertEquals(1, phoneLogin("13800000055").ok.size());   // a new account, not verified: a minor
        ShadowLooper.idleMainLooper();
        assertNull("nothing at the login", HealthCurfewTest.nextNotice());
        HealthCurfewTest.runHealthService(new Intent(HealthCurfewTest.pluginApp(), HealthService.class));
        // under the warning limit (3600 s) nothing shows
        HealthCurfewTest.playFor(1800);
        ShadowLooper.idleMainLooper();
        assertNull(HealthCurfewTest.nextNotice());
        // past it, the warning with the server's hint
        HealthCurfewTest.playFor(1800);
        Intent warning = HealthCurfewTest.awaitNotice();
        assertTrue(warning.getBooleanExtra("warning", false));
        HealthActivity page = HealthCurfewTest.show(warning);
        assertEquals(hint(1), ((TextView) page.findViewById(R.id.tv_health_hint)).getText().toString());
        page.findViewById(R.id.btn_ok).performClick();
        assertTrue(page.isFinishing());
        // past the play limit (5400 s), the forced exit that cannot be closed
        HealthCurfewTest.playFor(1800);
        Intent exit = HealthCurfewTest.awaitNotice();
        assertTrue(exit.getBooleanExtra("exit", false));
        assertFalse(exit.getBooleanExtra("allow_close", true));
        HealthActivity exitPage = HealthCurfewTest.show(exit);
        assertEquals(hint(2), ((TextView) exitPage.findViewById(R.id.tv_health_exit)).getText().toString());
        exitPage.onBackPressed();
        assertFalse(exitPage.isFinishing());
        // the next login of the account is refused: the login answer's verdict opens its notice
        assertEquals(1, phoneLogin("13800000055").ok.size());
        Intent refused = HealthCurfewTest.awaitNotice();
        assertTrue(refused.getBooleanExtra("login_fail", false));
        HealthActivity failPage = HealthCurfewTest.show(refused);
        assertEquals(hint(4), ((TextView) failPage.findViewById(R.id.tv_login_exit)).getText().toString());
    }
}
