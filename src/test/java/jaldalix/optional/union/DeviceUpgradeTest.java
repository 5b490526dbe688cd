package jaldalix.optional.union;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.TipsAuthBindDeviceDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.VerificationCodeInput;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.BindDeviceViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import host.Host;
import host.PluginTest;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 12: the visitor bind-device prompt and the device-upgrade page (visitor to phone account). */
public class DeviceUpgradeTest extends PluginTest {

    private static UserInfoData visitorLogin() {
        LiveData<Resource<LoginResponse>> call = new LoginRepositoryImpl().deviceLogin2();
        AtomicReference<Resource<LoginResponse>> answer = new AtomicReference<>();
        call.observeForever(r -> { if (r.status != Resource.Status.LOADING) answer.set(r); });
        await("visitor login", () -> answer.get() != null);
        UserInfoData visitor = answer.get().data.userInfo;
        new LoginRepositoryImpl().saveUserInfo(visitor);
        SwitchAccountTest.makeCurrent(visitor);
        return visitor;
    }

    @Test
    public void bindPromptBindsThisDeviceToTheVisitor() {
        UserInfoData visitor = visitorLogin();
        assertFalse(visitor.isBound);
        List<String> chosen = new ArrayList<>();
        TipsAuthBindDeviceDialog tip = TipsAuthBindDeviceDialog.show(game, new TipsAuthBindDeviceDialog.TipsAuthBindCallback() {
            public void onConfirm() { chosen.add("bind"); }
            public void onCancel() { chosen.add("login directly"); }
        });
        tip.showDialog();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.btn_enter).performClick();
        assertEquals("[login directly]", chosen.toString());
        assertFalse(shown.isShowing());
        tip = TipsAuthBindDeviceDialog.show(game, new TipsAuthBindDeviceDialog.TipsAuthBindCallback() {
            public void onConfirm() { chosen.add("bind"); }
            public void onCancel() { chosen.add("login directly"); }
        });
        tip.showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind).performClick();
        assertEquals("[login directly, bind]", chosen.toString());
        // the bind, as LoginActivity runs it: the view model over the bind repository, answered by the server
        BindDeviceViewModel model = BindDeviceViewModelFactory.getInstance(new DeviceBindRepositoryImpl()).create(BindDeviceViewModel.class);
        AtomicReference<Resource<LoginResponse>> result = new AtomicReference<>();
        model.getResult().observeForever(r -> { if (r != null && r.status != Resource.Status.LOADING) result.set(r); });
        model.setInput(2);
        await("bind answer", () -> result.get() != null);
        assertEquals(0, result.get().data.code);
        assertEquals(visitor.userId, result.get().data.userInfo.userId);
        assertTrue(result.get().data.userInfo.isBound);
    }

    @Test
    public void upgradePageTurnsTheVisitorIntoAPhoneAccount() {
        visitorLogin();
        ServiceManager.getService(IAccountService.class).openDeviceUpgradePanel(game, 0, "test", false);
        LoginActivity activity = launchNext(LoginActivity.class);
        await("upgrade page", () -> activity.findViewById(R.id.et_phone_number) != null);
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13800000007");
        // without the agreement the page stays, with its tip
        ((CheckBox) activity.findViewById(R.id.cb_agree_protocol)).setChecked(false);
        activity.findViewById(R.id.btn_next_step).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.union_sdk_agree_agreement_tip), ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.msg_code_view));
        ((CheckBox) activity.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        activity.findViewById(R.id.btn_next_step).performClick();
        await("code sent", () -> Host.server.lastSmsCode("13800000007") != null && activity.findViewById(R.id.msg_code_view) != null);
        VerificationCodeInput code = activity.findViewById(R.id.msg_code_view);
        find(code, EditText.class).setText(Host.server.lastSmsCode("13800000007"));
        // the player is now the stored phone account
        await("upgraded account", () -> AccountResponseManager.getInstance().getCurrentUser() != null
                && SwitchAccountTest.storedAccounts().stream().anyMatch(u -> "13800000007".equals(u.mobile)
                        && u.userId == AccountResponseManager.getInstance().getCurrentUser().getUserId()));
    }
}
