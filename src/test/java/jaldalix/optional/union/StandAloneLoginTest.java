/*
 * Tests stand-alone logins with the test server's cloud config set to game_type 1, which the tests
 * wait to see as live mode. The first test logs in by device, expects a second device login to be
 * refused, then logs in by phone and checks that the phone account's token and open id are kept
 * apart from the current user, which stays the device account. The second opens the phone page and
 * hands it to the inherited agreeThenBack.
 */
package jaldalix.optional.union;

import android.widget.CheckBox;
import android.widget.EditText;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;

import org.junit.Test;

import host.Host;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: stand-alone phone and device login for single-player games (live mode, game_type 1). */
public class StandAloneLoginTest extends LoginFlow {
    static {
        // A static initializer runs when the class is loaded, so the changed server data is in the
        // property before any test of this class starts; serverData sets cloud_config.game_type to
        // 1.
        System.setProperty("union.server.data", serverData(data ->
                data.getAsJsonObject("cloud_config").addProperty("game_type", 1)));
    }

    @Test
    public void deviceLoginOnceThenPhoneLoginKeepsItsTokenAndOpenId() {
        // Live mode comes from the cloud config and is not assumed at start, so each test waits
        // for it before starting a login.
        await("live mode", () -> CloudManager.getInstance().isLiveMode());
        IAccountService account = ServiceManager.getService(IAccountService.class);
        Answer device = new Answer();
        account.startStandAloneDeviceLogin(device);
        await("device login at the host", device::answered);
        assertTrue(device.failed.toString(), device.failed.isEmpty());
        assertEquals(0, device.ok.get(0).code);
        // The device token can be stored after the answer arrives, so it gets its own wait until
        // StandAloneDeviceLoginManager holds a non-empty one.
        await("device token kept", () -> !StandAloneDeviceLoginManager.getInstance().getDeviceToken().isEmpty());
        // the device account (user type 1) is there: a second device login is refused
        Answer second = new Answer();
        account.startStandAloneDeviceLogin(second);
        await("second device login at the host", second::answered);
        assertTrue(second.ok.isEmpty());

        Answer answer = new Answer();
        account.startStandAlonePhoneLogin(game, "Log in with your phone", answer);
        // launch() gives the LoginActivity that the phone-login call started; the test then ticks
        // the agreement, enters the number and types the code the server sent for it.
        LoginActivity screen = launch();
        await("phone page", () -> screen.findViewById(R.id.et_phone_number) != null);
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800000091");
        screen.findViewById(R.id.btn_next_step).performClick();
        // Both must hold: the server has issued a code for the number and the code page is on
        // screen.
        await("code sent", () -> Host.server.lastSmsCode("13800000091") != null
                && screen.findViewById(R.id.msg_code_view) != null);
        find(screen.findViewById(R.id.msg_code_view), EditText.class)
                .setText(Host.server.lastSmsCode("13800000091"));
        await("phone login at the host", answer::answered);
        assertTrue(answer.failed.toString(), answer.failed.isEmpty());
        assertFalse(account.getStandAlonePhoneLoginToken().isEmpty());
        // the phone account's open id, while the current user stays the device account
        assertEquals(answer.ok.get(0).data.getSdkOpenId(), account.getStandAlonePhoneSdkOpenId());
        assertEquals(device.ok.get(0).data.getSdkOpenId(), account.getUserInfo().getSdkOpenId());
        assertNotEquals(account.getUserInfo().getSdkOpenId(), account.getStandAlonePhoneSdkOpenId());
    }

    /** Agreeing on the agreement page goes on to the code page once: back from there returns. */
    @Test
    public void agreementPageGoesOnAndBackReturns() {
        await("live mode", () -> CloudManager.getInstance().isLiveMode());
        ServiceManager.getService(IAccountService.class).startStandAlonePhoneLogin(game, "Log in with your phone", new Answer());
        LoginActivity screen = launch();
        await("phone page", () -> screen.findViewById(R.id.et_phone_number) != null);
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800000092");
        agreeThenBack(screen);
    }
}
