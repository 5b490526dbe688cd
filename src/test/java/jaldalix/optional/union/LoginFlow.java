package jaldalix.optional.union;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.SMSWaitDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.VerificationCodeInput;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import host.Host;
import host.PluginTest;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the login tests: the host's callback and the player's way through the pages. */
public abstract class LoginFlow extends PluginTest {
    /** The host's callback: records what reaches it. */
    public static class Answer implements IAccountCallback<UserInfoResult> {
        public final List<UserInfoResult> ok = new ArrayList<>();
        public final List<UserInfoResult> failed = new ArrayList<>();

        @Override
        public void onSuccess(UserInfoResult result) {
            ok.add(result);
        }

        @Override
        public void onFailed(UserInfoResult result) {
            failed.add(result);
        }

        public boolean answered() {
            return !ok.isEmpty() || !failed.isEmpty();
        }
    }

    protected ActivityController<LoginActivity> controller;

    /** The login page, with no stored account and auto login off (the first start of a game). */
    protected LoginActivity openLogin(Answer answer) {
        UserInfoDao dao = SdkDbManager.getInstance().getDatabase().loadUserInfoDao();
        List<List<UserInfoData>> stored = new ArrayList<>();
        dao.loadAll().observeForever(stored::add);
        await("stored accounts", () -> !stored.isEmpty());
        for (UserInfoData user : stored.get(stored.size() - 1)) {
            dao.delete(user);
        }
        CachedDataUtils.putBoolean("is_auto_login", false);
        LoginActivity screen = openAgain(answer);
        await("login page", () -> screen.findViewById(R.id.recyclerview) != null);
        return screen;
    }

    /** The host calls IUnionService.login once the cloud config is in; the login page opens. */
    protected LoginActivity openAgain(Answer answer) {
        await("cloud config", () -> CloudManager.getInstance().getLoginList() != null);
        ServiceManager.getService(IUnionService.class).login(game, answer);
        return launch();
    }

    /** On the main login page: ticks the agreement, enters the phone and goes on to the code page. */
    protected VerificationCodeInput enterPhone(LoginActivity screen, String mobile) {
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        phoneField(screen).setText(mobile);
        screen.findViewById(R.id.btn_next_step).performClick();
        await("code page", () -> screen.findViewById(R.id.msg_code_view) != null);
        await("code sent", () -> Host.server.lastSmsCode(mobile) != null);
        return screen.findViewById(R.id.msg_code_view);
    }

    /** The new account is not verified: the real-name page opens, the player closes it and the login screen ends. */
    protected static void skipRealName(LoginActivity screen) {
        await("real-name page", () -> screen.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment) instanceof RealNameVerifyFragment);
        View page = screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment).getView();
        for (ImageView icon : views(page, ImageView.class)) {
            if (icon.getVisibility() == View.VISIBLE) {
                icon.performClick();
            }
        }
        assertTrue("the login screen closes", screen.isFinishing());
    }

    /**
     * On a number page: the agreement, opened through its link and agreed to, goes on to the code
     * page; back from there returns to the number page, which stays.
     */
    protected static void agreeThenBack(LoginActivity screen) {
        Class<?> numberPage = screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment).getClass();
        TextView text = screen.findViewById(R.id.tv_content_protocol);
        Spanned spanned = (Spanned) text.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        await("agreement page", () -> screen.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment) instanceof ProtocolFragment);
        screen.findViewById(R.id.btn_accept).performClick();
        await("code page", () -> screen.findViewById(R.id.msg_code_view) != null);
        screen.findViewById(R.id.img_back).performClick();
        if (ShadowDialog.getLatestDialog() instanceof SMSWaitDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        }
        long later = System.currentTimeMillis() + 1000;
        await("a second after back", () -> System.currentTimeMillis() > later);
        assertSame(numberPage, screen.getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment).getClass());
        assertNull(screen.findViewById(R.id.msg_code_view));
        assertNotNull(screen.findViewById(R.id.et_phone_number));
    }

    /** The LoginActivity that the game started last, created and shown. */
    protected LoginActivity launch() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        return controller.get();
    }

    protected static EditText phoneField(LoginActivity screen) {
        return ((CustomEditText) screen.findViewById(R.id.et_phone_number)).getEtInput();
    }

    /** A whole phone login as the player does it; returns the host's answer once it arrived. */
    protected Answer phoneLogin(String mobile) {
        Answer answer = new Answer();
        LoginActivity screen = openLogin(answer);
        find(enterPhone(screen, mobile), EditText.class).setText(Host.server.lastSmsCode(mobile));
        skipRealName(screen);
        await("login result at the host", answer::answered);
        return answer;
    }

    /** The sphere on the activity's content, or null. */
    protected static View sphere(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildCount() == 0 ? null : content.getChildAt(0);
    }

    /** The player taps the floating sphere on the game, then the drawer's tab of the key. */
    protected TransparentActivity openDrawer(String tab) {
        ServiceManager.getService(IFloatingService.class).showFloatingSphere(game);
        sphere(game).performClick();
        TransparentActivity drawer = launchNext(TransparentActivity.class);
        drawer.getWindow().getDecorView().findViewWithTag(tab).performClick();
        ShadowLooper.idleMainLooper();
        return drawer;
    }
}
