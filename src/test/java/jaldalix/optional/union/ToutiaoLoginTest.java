/*
 * Runs the sign-in through TTEntryActivity from the main login screen and its consent dialog, and
 * checks what reaches the host. Accepting consent must give a success with an open id starting
 * with "open" and a logged-in service. Declining consent, an error intent sent straight to the
 * entry activity, and an empty client key must each leave the host unanswered, with the login
 * screen still open.
 */
package jaldalix.optional.union;

import android.app.AlertDialog;
import android.content.Intent;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.TTEntryActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 7: Toutiao login through TTServiceImpl, TTEntryActivity and AuthViewModel. */
public class ToutiaoLoginTest extends DouyinFlow {
    @Test
    public void toutiaoLoginReachesTheHost() {
        Answer answer = new Answer();
        LoginActivity screen = openMainLogin(answer);
        tapLoginType(screen, R.string.gsdk_account_tt_login);
        TTEntryActivity entry = consent(AlertDialog.BUTTON_POSITIVE, TTEntryActivity.class);
        // The entry activity finishes once it has handed over the sign-in; the real-name step then
        // runs on the login screen before the host is answered.
        await("entry done", entry::isFinishing);
        verifyRealName(screen);
        await("login at the host", answer::answered);
        assertTrue(answer.failed.toString(), answer.failed.isEmpty());
        assertEquals(0, answer.ok.get(0).code);
        // Only the "open" prefix of the open id is checked.
        assertTrue(answer.ok.get(0).data.getSdkOpenId().startsWith("open"));
        assertTrue(ServiceManager.getService(IUnionService.class).isLogin());
    }

    /** A cancel reaches the login screen as a cancel; a sign-in error is shown; no key, no sign-in. */
    @Test
    public void cancelErrorAndMissingKeyAreNoSuccess() {
        Answer answer = new Answer();
        LoginActivity screen = openMainLogin(answer);
        tapLoginType(screen, R.string.gsdk_account_tt_login);
        // Declining still opens the entry activity, which must report a cancel with code -2 and
        // close.
        TTEntryActivity entry = consent(AlertDialog.BUTTON_NEGATIVE, TTEntryActivity.class);
        await("cancel on the login screen", () -> loginResult(screen) != null);
        assertEquals(-2, loginResult(screen).code);
        assertEquals("cancelled", loginResult(screen).message);
        assertTrue(entry.isFinishing());

        // the sign-in app answers an error (code 10, no message)
        Intent error = new Intent().putExtra("toutiao_open.type", "auth").putExtra("toutiao_open.error_code", 10);
        // Built straight from the intent, not through the login screen, so the screen's last
        // result must stay the earlier cancel.
        TTEntryActivity failed = Robolectric.buildActivity(TTEntryActivity.class, error).setup().get();
        await("error shown", failed::isFinishing);
        assertEquals("获取授权码失败,错误码: 10", ShadowToast.getTextOfLatestToast());
        assertEquals(-2, loginResult(screen).code);

        String key = AccountConfig.ClientKeys.toutiao;
        // The key is emptied only inside the try; the finally restores it, so later tests see the
        // configured key even when an assertion fails.
        AccountConfig.ClientKeys.toutiao = "";
        try {
            // Clears recorded dialogs, so the null below proves that this tap showed no consent
            // dialog.
            ShadowAlertDialog.reset();
            tapLoginType(screen, R.string.gsdk_account_tt_login);
            assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            AccountConfig.ClientKeys.toutiao = key;
        }
        // After all three paths the login screen is still open and the host has had no answer.
        assertFalse(screen.isFinishing());
        assertFalse(answer.answered());
    }
}
