package jaldalix.optional.union;

import android.widget.CheckBox;
import android.widget.EditText;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import host.Host;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 9: stand-alone phone and device login for single-player games (live mode, game_type 1). */
public class StandAloneLoginTest extends LoginFlow {
    static {
        try {
            String data = new String(Files.readAllBytes(Paths.get("stubs/server/game-data.json")), "UTF-8")
                    .replace("\"game_type\": 0", "\"game_type\": 1");
            Path copy = Files.createTempDirectory("standalone").resolve("game-data.json");
            Files.write(copy, data.getBytes("UTF-8"));
            System.setProperty("union.server.data", copy.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void phoneLoginKeepsItsToken() {
        await("live mode", () -> CloudManager.getInstance().isLiveMode());
        IAccountService account = ServiceManager.getService(IAccountService.class);
        Answer answer = new Answer();
        account.startStandAlonePhoneLogin(game, "Log in with your phone", answer);
        LoginActivity screen = launch();
        await("phone page", () -> screen.findViewById(R.id.et_phone_number) != null);
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800000091");
        screen.findViewById(R.id.btn_next_step).performClick();
        await("code sent", () -> Host.server.lastSmsCode("13800000091") != null
                && screen.findViewById(R.id.msg_code_view) != null);
        find(screen.findViewById(R.id.msg_code_view), EditText.class)
                .setText(Host.server.lastSmsCode("13800000091"));
        await("phone login at the host", answer::answered);
        assertTrue(answer.failed.toString(), answer.failed.isEmpty());
        assertFalse(account.getStandAlonePhoneLoginToken().isEmpty());
    }

    @Test
    public void deviceLoginReachesTheHost() {
        await("live mode", () -> CloudManager.getInstance().isLiveMode());
        Answer answer = new Answer();
        ServiceManager.getService(IAccountService.class).startStandAloneDeviceLogin(answer);
        await("device login at the host", answer::answered);
        assertTrue(answer.failed.toString(), answer.failed.isEmpty());
        assertEquals(0, answer.ok.get(0).code);
        await("device token kept", () -> !StandAloneDeviceLoginManager.getInstance().getDeviceToken().isEmpty());
    }
}
