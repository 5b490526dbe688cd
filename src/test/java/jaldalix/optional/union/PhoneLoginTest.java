package jaldalix.optional.union;

import android.widget.Button;
import android.widget.EditText;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.VerificationCodeInput;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 4: phone + SMS code login; the server's new user reaches the host. */
public class PhoneLoginTest extends LoginFlow {
    @Test
    public void phoneCodeLoginReachesTheHost() {
        Answer answer = phoneLogin("13800000002");
        assertTrue(answer.failed.toString(), answer.failed.isEmpty());
        assertEquals(0, answer.ok.get(0).code);
        assertNotNull(answer.ok.get(0).data);
        assertTrue(ServiceManager.getService(IUnionService.class).isLogin());
        assertNull("the code was used at the server", Host.server.lastSmsCode("13800000002"));
    }

    /** A wrong code shows the server's error, empties the input and keeps the player on the page. */
    @Test
    public void wrongAndEmptyCodeShowTheirError() {
        Answer answer = new Answer();
        LoginActivity screen = openLogin(answer);
        VerificationCodeInput input = enterPhone(screen, "13800000003");
        String sent = Host.server.lastSmsCode("13800000003");
        String wrong = sent.charAt(0) == '1' ? "2" + sent.substring(1) : "1" + sent.substring(1);
        find(input, EditText.class).setText(wrong);
        await("error shown", () -> "wrong code".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("", find(input, EditText.class).getText().toString());
        assertFalse(screen.isFinishing());
        assertFalse(answer.answered());

        new SmsVerifier("13800000003", screen).loginWithCode("", input);
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.union_sdk_captcha_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("the code is still good", sent, Host.server.lastSmsCode("13800000003"));
    }

    /** The next step takes exactly 11 characters; the field takes no more. */
    @Test
    public void phoneNumberNeedsElevenCharacters() {
        LoginActivity screen = openLogin(new Answer());
        Button next = screen.findViewById(R.id.btn_next_step);
        phoneField(screen).setText("1380000000");
        assertFalse(next.isEnabled());
        phoneField(screen).setText("13800000004");
        assertTrue(next.isEnabled());
        phoneField(screen).setText("138000000045");
        assertEquals("13800000004", phoneField(screen).getText().toString());
    }
}
