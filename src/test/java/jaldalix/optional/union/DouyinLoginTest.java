/*
 * Runs the Douyin login from the login screen through the sign-in app's consent dialog and checks
 * what reaches the host. The shared steps come from DouyinFlow, and the fake server reached
 * through Host supplies SMS codes and answers. One test takes the plain path to the host. One
 * switches the static client key so that the server asks for a bound phone, then links a phone
 * account and signs in again. One checks that a cancel, a bad answer intent and an empty key leave
 * the screen open with no answer.
 */
package jaldalix.optional.union;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.DouyinEntryActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 6: Douyin login from the login screen through the sign-in stand-in, and the bind-phone page. */
public class DouyinLoginTest extends DouyinFlow {
    @Test
    public void douyinLoginReachesTheHost() {
        Answer answer = douyinLogin();
        // The failure list doubles as the assertion message, so a failed run shows what reached
        // onFailed.
        assertTrue(answer.failed.toString(), answer.failed.isEmpty());
        assertEquals(0, answer.ok.get(0).code);
        assertTrue(answer.ok.get(0).data.getSdkOpenId().startsWith("open"));
        assertTrue(ServiceManager.getService(IUnionService.class).isLogin());
    }

    /**
     * The passport asks to bind a phone (1011): the bind-phone page opens with its profile key; the
     * phone login links the phone account to the Douyin user, whose next sign-in logs in as it.
     */
    @Test
    public void bindPhonePageWhenTheServerAsksAndThePhoneAccountIsLinked() {
        String key = Constants.Douyin.clientKey;
        // The client key is a static field shared by every test in the run, so it is saved first
        // and put back in the finally block even when an assertion throws.
        Constants.Douyin.clientKey = "bind_phone";
        try {
            Answer answer = new Answer();
            LoginActivity screen = openMainLogin(answer);
            tapLoginType(screen, R.string.gsdk_account_dy_login);
            consent(AlertDialog.BUTTON_POSITIVE, DouyinEntryActivity.class);
            // The consent leads to the bind-phone page, not the real-name page, and the host has
            // had no answer yet.
            await("bind-phone page", () -> page(screen) instanceof BindPhoneFragment);
            assertEquals("profile-bind_phone-player", page(screen).getArguments().getString("profile_key"));
            assertEquals(3, page(screen).getArguments().getInt("login_way"));
            assertEquals("bind a phone first", ShadowToast.getTextOfLatestToast());
            assertFalse(answer.answered());

            ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800000077");
            screen.findViewById(R.id.btn_next_step).performClick();
            // Both conditions are needed: the code field must exist and the server must have sent
            // the code before it can be read back.
            await("code sent", () -> Host.server.lastSmsCode("13800000077") != null && screen.findViewById(R.id.msg_code_view) != null);
            find(screen.findViewById(R.id.msg_code_view), EditText.class).setText(Host.server.lastSmsCode("13800000077"));
            verifyRealName(screen);
            await("phone login at the host", answer::answered);
            Answer again = new Answer();
            // Auto login is turned off so that the second login call shows the login screen for
            // the player rather than finishing on its own.
            CachedDataUtils.putBoolean("is_auto_login", false);
            tapLoginType(openMainLogin(again), R.string.gsdk_account_dy_login);
            consent(AlertDialog.BUTTON_POSITIVE, DouyinEntryActivity.class);
            await("Douyin login at the host", again::answered);
            // The same open id on both answers shows that the Douyin sign-in now logs in as the
            // linked phone account.
            assertEquals(answer.ok.get(0).data.getSdkOpenId(), again.ok.get(0).data.getSdkOpenId());
        } finally {
            Constants.Douyin.clientKey = key;
        }
    }

    /** Cancel in the sign-in app, a bad answer intent, and no client key: none is a success. */
    @Test
    public void cancelErrorAndMissingKeyAreNoSuccess() {
        Answer answer = new Answer();
        LoginActivity screen = openMainLogin(answer);
        tapLoginType(screen, R.string.gsdk_account_dy_login);
        // The negative button cancels: the entry activity still starts, and the login result it
        // hands back carries code -2.
        consent(AlertDialog.BUTTON_NEGATIVE, DouyinEntryActivity.class);
        await("cancel on the login screen", () -> loginResult(screen) != null);
        assertEquals(-2, loginResult(screen).code);
        assertEquals("cancelled", loginResult(screen).message);

        // The same screen is reused, and the tap opens a fresh consent dialog, which is left
        // unanswered.
        tapLoginType(screen, R.string.gsdk_account_dy_login);
        await("consent dialog", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // An empty Intent, not the one the consent starts, is what makes the entry activity report
        // code -1.
        Robolectric.buildActivity(DouyinEntryActivity.class, new Intent()).setup();
        await("error on the login screen", () -> loginResult(screen).code == -1);
        assertEquals("授权失败，Intent出错", loginResult(screen).message);
        // The dialog is still showing because no button answered it, so it is closed by hand.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        String key = Constants.Douyin.clientKey;
        Constants.Douyin.clientKey = "";
        try {
            // After the reset, the latest dialog is null unless the next tap opens a new one.
            ShadowAlertDialog.reset();
            tapLoginType(screen, R.string.gsdk_account_dy_login);
            assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            Constants.Douyin.clientKey = key;
        }
        // None of the three cases closes the login screen or answers the host.
        assertFalse(screen.isFinishing());
        assertFalse(answer.answered());
    }
}
