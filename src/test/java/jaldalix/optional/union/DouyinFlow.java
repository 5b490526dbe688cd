package jaldalix.optional.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.DouyinEntryActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the sign-in tests: the login type tapped, the sign-in stand-in's consent, the real-name page. */
public abstract class DouyinFlow extends LoginFlow {
    /**
     * The host calls login; the login page opens on its main page (with accounts stored from an
     * earlier login, the player goes on from the account page with "more").
     */
    protected LoginActivity openMainLogin(Answer answer) {
        await("cloud config", () -> CloudManager.getInstance().getLoginList() != null);
        ServiceManager.getService(IUnionService.class).login(game, answer);
        LoginActivity screen = launchNext(LoginActivity.class);
        await("login page", () -> screen.findViewById(R.id.recyclerview) != null || screen.findViewById(R.id.tv_more) != null);
        if (screen.findViewById(R.id.recyclerview) == null) {
            screen.findViewById(R.id.tv_more).performClick();
            await("main login page", () -> screen.findViewById(R.id.recyclerview) != null);
        }
        return screen;
    }

    /** Ticks the agreement and taps the login type shown under the label. */
    protected static void tapLoginType(LoginActivity screen, int label) {
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        RecyclerView types = screen.findViewById(R.id.recyclerview);
        for (int i = 0; i < types.getChildCount(); i++) {
            View item = types.getChildAt(i);
            if (((TextView) item.findViewById(R.id.tv_login_way)).getText().toString().equals(screen.getString(label))) {
                item.performClick();
                return;
            }
        }
        fail("no login type " + screen.getString(label));
    }

    /** Answers the sign-in app's consent dialog with the button and opens the entry activity it starts. */
    protected <T extends Activity> T consent(int button, Class<T> entry) {
        await("consent dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Intent[] started = new Intent[1];
        await(entry.getSimpleName(), () -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(entry.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(entry, started[0]).setup().get();
    }

    /** The page the login screen shows now. */
    protected static Fragment page(LoginActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
    }

    /** The new account is asked for its real name: the player fills it in and submits. */
    protected static void verifyRealName(LoginActivity screen) {
        await("real-name page", () -> page(screen) instanceof RealNameVerifyFragment);
        View root = page(screen).getView();
        List<EditText> inputs = views(root, EditText.class);
        inputs.get(0).setText("张三");
        inputs.get(1).setText("11010120000101123X");
        views(root, Button.class).get(0).performClick();
    }

    /** What the platform login handed to the login screen last. */
    protected static LoginResponse loginResult(LoginActivity screen) {
        return ViewModelProviders.of(screen).get(LoginViewModel.class).getLoginResult().getValue();
    }

    /** A whole Douyin login from the login screen; returns the host's answer. */
    protected Answer douyinLogin() {
        Answer answer = new Answer();
        LoginActivity screen = openMainLogin(answer);
        tapLoginType(screen, R.string.gsdk_account_dy_login);
        consent(AlertDialog.BUTTON_POSITIVE, DouyinEntryActivity.class);
        verifyRealName(screen);
        await("login at the host", answer::answered);
        return answer;
    }
}
