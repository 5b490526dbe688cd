/*
 * Checks that reopening login after a phone login shows the welcome-back page, which logs the same
 * account in only after a delay. Time is advanced by hand on the main looper, and the real-name
 * page that follows must be skipped before the host's callback fires.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 8: the "welcome back" page logs the last account in after its delay. */
public class AutoLoginTest extends LoginFlow {
    @Test
    public void welcomeBackLogsTheLastAccountIn() {
        // The phone login stores an account; its open id is what the automatic login must hand
        // back.
        Answer first = phoneLogin("13800000081");
        String openId = first.ok.get(0).data.getSdkOpenId();

        Answer answer = new Answer();
        LoginActivity screen = openAgain(answer);
        await("welcome back page", () -> screen.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment) instanceof AutoLoginFragment);
        // One second of looper time is short of the delay, so the answer must still be empty; this
        // sets a lower bound, not the exact delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse("nothing before the delay", answer.answered());
        // Each check advances 200 ms of looper time, so the loop ends at the first step on which
        // the real-name page has replaced the welcome page.
        await("the delay ends", () -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return screen.getSupportFragmentManager()
                    .findFragmentById(R.id.my_nav_host_fragment) instanceof RealNameVerifyFragment;
        });
        skipRealName(screen);
        await("auto login at the host", answer::answered);
        assertTrue(answer.failed.toString(), answer.failed.isEmpty());
        assertEquals(openId, answer.ok.get(0).data.getSdkOpenId());
    }
}
