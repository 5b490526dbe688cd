/*
 * Checks the login screen under Robolectric using helpers inherited from LoginFlow: openLogin
 * shows the screen tied to an Answer, whose ok and failed lists collect what reaches the host, and
 * await holds the test until a condition is true. The tests cover the close button, the login-type
 * list against the cloud config, and an unticked agreement box.
 */
package jaldalix.optional.union;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 3: the login screen with its login types and agreement box; cancel reaches the host. */
public class LoginScreenTest extends LoginFlow {
    @Test
    public void loginOpensTheScreenAndCancelReachesTheCallback() {
        Answer answer = new Answer();
        LoginActivity screen = openLogin(answer);
        assertTrue(screen.findViewById(R.id.cb_agree_protocol) instanceof CheckBox);
        ViewGroup types = screen.findViewById(R.id.recyclerview);
        assertTrue(types.getChildCount() > 0);

        // Closing is the cancel path: the answer arrives asynchronously, hence the await, and must
        // come through failed with code -100030 while ok stays empty.
        screen.findViewById(R.id.img_close).performClick();
        await("cancel at the host", answer::answered);
        assertTrue(answer.ok.isEmpty());
        assertEquals(-100030, answer.failed.get(0).code);
        assertTrue(screen.isFinishing());
    }

    /** The list follows the cloud config's login_list in its order: 1 device, 4 Douyin, 3 Toutiao; other codes are left out. */
    @Test
    public void loginTypesComeFromTheCloudConfig() {
        LoginActivity screen = openLogin(new Answer());
        List<String> expected = new ArrayList<>();
        // Codes are mapped to labels in config order, 1, 4 and 3 each to its string and any other
        // code skipped, so the expected list has the order and filtering the screen must apply.
        for (int type : CloudManager.getInstance().getLoginList()) {
            if (type == 1) {
                expected.add(screen.getString(R.string.gsdk_account_device_login));
            } else if (type == 4) {
                expected.add(screen.getString(R.string.gsdk_account_dy_login));
            } else if (type == 3) {
                expected.add(screen.getString(R.string.gsdk_account_tt_login));
            }
        }
        ViewGroup types = screen.findViewById(R.id.recyclerview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < types.getChildCount(); i++) {
            shown.add(((TextView) types.getChildAt(i).findViewById(R.id.tv_login_way)).getText().toString());
        }
        assertEquals(expected, shown);
        // Passes only if the config list holds at least one code other than 1, 3 and 4, proving
        // such codes are dropped rather than shown.
        assertTrue(shown.size() < CloudManager.getInstance().getLoginList().size());
    }

    /** Without the agreement ticked neither the next step nor a login type goes on; the tip shows. */
    @Test
    public void agreementGatesLogin() {
        LoginActivity screen = openLogin(new Answer());
        CheckBox agree = screen.findViewById(R.id.cb_agree_protocol);
        agree.setChecked(false);
        phoneField(screen).setText("13800000001");
        screen.findViewById(R.id.btn_next_step).performClick();
        ((ViewGroup) screen.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        shadowIdle();
        assertEquals(screen.getString(R.string.union_sdk_agree_agreement_tip), ShadowToast.getTextOfLatestToast());
        // No msg_code_view means the code page never opened, and no code at the server means no
        // send was made for this number.
        assertNull(screen.findViewById(R.id.msg_code_view));
        assertNull(host.Host.server.lastSmsCode("13800000001"));
        assertFalse(screen.isFinishing());
    }

    /**
     * Runs the tasks queued on the main looper, so the toast the clicks post is in place before it
     * is read.
     */
    private static void shadowIdle() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
