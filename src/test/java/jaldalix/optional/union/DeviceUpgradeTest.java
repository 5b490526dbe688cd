package jaldalix.optional.union;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.TipsAuthBindDeviceDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.VerificationCodeInput;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import host.Host;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 12: the visitor bind-device prompt and the device-upgrade page (visitor to phone account). */
public class DeviceUpgradeTest extends LoginFlow {

    /** The host's login and a first "Guest login": the upgrade page opens for the new visitor. */
    private LoginActivity upgradePage(Answer answer) {
        LoginActivity screen = openLogin(answer);
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        ((ViewGroup) screen.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        await("upgrade page", () -> page(screen) instanceof DeviceUpgradeFragment);
        return screen;
    }

    private static Fragment page(LoginActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
    }

    private static UserInfoData stored() {
        List<UserInfoData> accounts = SwitchAccountTest.storedAccounts();
        assertEquals(1, accounts.size());
        return accounts.get(0);
    }

    /**
     * The game started anew on this device (nothing stored) and a "Guest login": the device's
     * visitor account is unbound, so the bind prompt opens.
     */
    private Dialog guestAgain(Answer answer) {
        LoginActivity screen = openLogin(answer);
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        ((ViewGroup) screen.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        await("bind prompt", () -> ShadowDialog.getLatestDialog() instanceof TipsAuthBindDeviceDialog);
        return ShadowDialog.getLatestDialog();
    }

    /** On the upgrade page with the number typed: agree, send the code and enter it. */
    private static void upgradeWithCode(LoginActivity screen, String mobile) {
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        screen.findViewById(R.id.btn_next_step).performClick();
        await("code sent", () -> Host.server.lastSmsCode(mobile) != null && screen.findViewById(R.id.msg_code_view) != null);
        VerificationCodeInput code = screen.findViewById(R.id.msg_code_view);
        find(code, EditText.class).setText(Host.server.lastSmsCode(mobile));
    }

    /** A visitor logged in (the upgrade page closed); the host has the visitor's answer. */
    private void visitorLogin() {
        Answer first = new Answer();
        upgradePage(first).findViewById(R.id.img_close).performClick();
        controller.pause().stop().destroy();
        await("visitor at the host", first::answered);
    }

    @Test
    public void upgradePageTurnsTheVisitorIntoAPhoneAccount() {
        Answer answer = new Answer();
        LoginActivity screen = upgradePage(answer);
        Fragment upgrade = page(screen);
        UserInfoData visitor = stored();
        assertEquals("the device login way", 5, visitor.loginWay);
        EditText phone = screen.findViewById(R.id.et_phone_number);
        phone.setText("13800000007");
        long later = System.currentTimeMillis() + 1000;
        await("a second on the page", () -> System.currentTimeMillis() > later);
        // the page neither logs the visitor in again nor is rebuilt: the typed number stays
        assertSame(upgrade, page(screen));
        assertEquals("13800000007", phone.getText().toString());
        assertEquals(visitor.token, stored().token);
        // without the agreement the page stays, with its tip
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(false);
        screen.findViewById(R.id.btn_next_step).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.union_sdk_agree_agreement_tip), ShadowToast.getTextOfLatestToast());
        assertNull(screen.findViewById(R.id.msg_code_view));
        phone.setText("13800000017");
        agreeThenBack(screen);
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800000007");
        upgradeWithCode(screen, "13800000007");
        await("real-name page", () -> page(screen) instanceof RealNameVerifyFragment);
        // the visitor became the phone account: same user id, bound, and no second account stored
        UserInfoData upgraded = stored();
        assertEquals(visitor.userId, upgraded.userId);
        assertEquals("13800000007", upgraded.mobile);
        assertTrue(upgraded.isBound);
        // the real-name page's close ends the login page: the host gets the current account once
        skipRealName(screen);
        controller.pause().stop().destroy();
        await("account at the host", answer::answered);
        assertEquals(1, answer.ok.size());
        assertTrue(answer.failed.toString(), answer.failed.isEmpty());
        CachedUserInfo current = AccountResponseManager.getInstance().getCurrentUser();
        assertEquals(upgraded.userId, current.getUserId());
        assertEquals(current.getToken(), answer.ok.get(0).data.getAccessToken());
    }

    /** Each choice of the prompt does what its label says; after a logout the bind answers a live token. */
    @Test
    public void bindPromptLogsInWithoutBindingOrBindsThisDevice() {
        visitorLogin();
        UserInfoData visitor = stored();
        Answer direct = new Answer();
        button(guestAgain(direct).getWindow().getDecorView(), game.getString(R.string.gsdk_account_to_link)).performClick();
        await("visitor at the host", direct::answered);
        assertTrue(direct.failed.toString(), direct.failed.isEmpty());
        assertEquals(visitor.sdkOpenId, direct.ok.get(0).data.getSdkOpenId());
        assertNotEquals(visitor.token, stored().token);
        assertFalse(stored().isBound);
        // stored as the Guest login it is, so "Guest login" stays offered
        assertEquals("way 5, type 1", "way " + stored().loginWay + ", type " + stored().loginType);
        Answer logout = new Answer();
        ServiceManager.getService(IUnionService.class).logout(game, logout);
        await("logout", logout::answered);
        Answer bound = new Answer();
        Dialog prompt = guestAgain(bound);
        button(prompt.getWindow().getDecorView(), game.getString(R.string.union_sdk_bind_device)).performClick();
        await("bound visitor at the host", bound::answered);
        assertTrue(bound.failed.toString(), bound.failed.isEmpty());
        assertTrue(stored().isBound);
        assertEquals("way 5, type 1", "way " + stored().loginWay + ", type " + stored().loginType);
        assertFalse(prompt.isShowing());
    }

    /** The host's upgrade panel: the session goes on as the phone account, whose logout the server takes. */
    @Test
    public void upgradePanelHandsTheSessionToThePhoneAccount() {
        visitorLogin();
        ServiceManager.getService(IAccountService.class).openDeviceUpgradePanel(game, 1, "test", false);
        LoginActivity screen = launch();
        await("upgrade page", () -> page(screen) instanceof DeviceUpgradeFragment);
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800000008");
        upgradeWithCode(screen, "13800000008");
        skipRealName(screen);
        assertEquals("13800000008", stored().mobile);
        assertEquals(stored().sdkOpenId, UnionSdkManager.getInstance().getOpenId());
        Answer logout = new Answer();
        ServiceManager.getService(IUnionService.class).logout(game, logout);
        await("logout", logout::answered);
        assertTrue(logout.failed.toString(), logout.failed.isEmpty());
        // the host's next login welcomes the phone account back
        controller.pause().stop().destroy();
        Answer again = new Answer();
        LoginActivity next = openAgain(again);
        await("welcome back, then the real-name page", () -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return page(next) instanceof RealNameVerifyFragment;
        });
        skipRealName(next);
        await("login at the host", again::answered);
        assertTrue(again.failed.toString(), again.failed.isEmpty());
        assertEquals(stored().sdkOpenId, again.ok.get(0).data.getSdkOpenId());
    }
}
