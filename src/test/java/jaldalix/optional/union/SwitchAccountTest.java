/*
 * Drives account switching end to end. Two accounts are logged in at the server, verified and
 * stored on the device, and one is made current. switchLogin then logs that one out, and the
 * stored-accounts screen lets the test enter the game as a stored account or delete one. The
 * static helpers build this state in order: serverLogin turns a sign-in code into a stored
 * account, verifyAtServer clears its real-name check, and makeCurrent sets the session's open id,
 * token and current user. storedAccounts snapshots the device database, and the tests compare user
 * ids to check that a row is merged rather than added twice.
 */
package jaldalix.optional.union;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.api.AccountApi;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.realname.RealNameApi;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import host.PluginTest;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 11: switch account through IAccountService.switchLogin and the stored-accounts screen. */
public class SwitchAccountTest extends PluginTest {

    /** Logs the sign-in user named by code in at the server (passport, then AccountApi) and stores the account. */
    static UserInfoData serverLogin(String code) {
        // Set from the sign-in callback and null until then; the await below polls it, and its
        // value, not the code passed in, is what the AccountApi login receives.
        AtomicReference<String> issued = new AtomicReference<>();
        AccountLoginManager.getInstance();   // registers the passport client's configuration, as the login pages do
        // The code handed to the sign-in is "test:" followed by the given name, so each name gives
        // its own sign-in user.
        LoginPresenterFactory.create(null).loginWithAuthCode("", "aweme", "test:" + code, "user_info", null,
                new ResponseCallback<DeviceLoginResponse>() {
                    public void onSuccess(DeviceLoginResponse response) {
                        issued.set(response.code);
                    }
                });
        await("sign-in of " + code, () -> issued.get() != null);
        Map<String, Object> params = new HashMap<>();
        // user_type is fixed at 2 for every account this helper logs in.
        params.put("user_type", 2);
        params.put("code", issued.get());
        LiveData<ApiResponse<LoginResponse>> call = ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(AccountApi.class).login(true, params);
        AtomicReference<ApiResponse<LoginResponse>> answer = new AtomicReference<>();
        // answer::set records whatever response the call posts; the await below waits only for the
        // first one.
        call.observeForever(answer::set);
        await("login of " + code, () -> answer.get() != null);
        UserInfoData user = answer.get().body.userInfo;
        // Stores the account exactly as the server returned it, with the token issued by this
        // login.
        new LoginRepositoryImpl().saveUserInfo(user);
        return user;
    }

    /** Verifies the account's real name at the server (an adult), so its logins need no real-name page. */
    static void verifyAtServer(UserInfoData user) {
        // The token ties the request to the account; the name and identity number are the same for
        // every account verified here.
        Map<String, Object> params = new HashMap<>();
        params.put("token", user.token);
        params.put("real_name", "张三");
        params.put("identity_number", "110101199001011234");
        RealNameResponse r = ServiceManager.getService(IRetrofitService.class).getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain)
                .create(RealNameApi.class).verifyRealName(true, params).execute().body();
        // Any code other than 0 fails the test here, before any switching starts.
        assertEquals(0, r.code);
    }

    /** Makes the account the session's current one, as a finished login does. */
    static void makeCurrent(UserInfoData user) {
        // The token is stored as the SDK manager's extra id next to the open id; the cached
        // current user is set last.
        UnionSdkManager.getInstance().setOpenId(user.sdkOpenId);
        UnionSdkManager.getInstance().setExtraId(user.token);
        AccountResponseManager.getInstance().setCurrentUser(AccountResponseManager.getInstance().toCachedUser(user));
    }

    /**
     * Takes one snapshot of every stored account. It observes the DAO's LiveData until the first
     * list arrives, then removes the observer so later database changes cannot replace the
     * returned list. The list keeps the database's order, which the switch test reads as newest
     * login first.
     */
    static List<UserInfoData> storedAccounts() {
        LiveData<List<UserInfoData>> all = SdkDbManager.getInstance().getDatabase().loadUserInfoDao().loadAll();
        AtomicReference<List<UserInfoData>> list = new AtomicReference<>();
        Observer<List<UserInfoData>> observer = list::set;
        all.observeForever(observer);
        await("stored accounts", () -> list.get() != null);
        all.removeObserver(observer);
        return list.get();
    }

    /**
     * Keeps the order of the given list, so indexOf on the result gives an account's position
     * there and Collections.frequency counts rows per user.
     */
    static List<Long> ids(List<UserInfoData> users) {
        List<Long> ids = new ArrayList<>();
        for (UserInfoData u : users) {
            ids.add(u.userId);
        }
        return ids;
    }

    /**
     * Two verified accounts are stored and bob is current. switchLogin must report logout first;
     * the list screen then shows the newest stored account, and entering must log that account in
     * and update its stored row.
     */
    @Test
    public void switchLoginShowsStoredAccountsAndEntersTheGameWithOne() {
        UserInfoData alice = serverLogin("alice");
        UserInfoData bob = serverLogin("bob");
        verifyAtServer(alice);
        verifyAtServer(bob);
        // a field only the device keeps (the server never sends it); alice's login is the newer
        // (logins in the same second would leave the list's order to the database)
        alice.loginTime = bob.loginTime + 1;
        for (UserInfoData u : new UserInfoData[]{alice, bob}) {
            u.email = "kept" + u.userId + "@example.com";
            new LoginRepositoryImpl().saveUserInfo(u);
        }
        makeCurrent(bob);
        // Records the order of the callbacks; the final check expects exactly logout then success,
        // so a failure or a second success would show here.
        List<String> events = new ArrayList<>();
        AtomicReference<UserInfoResult> done = new AtomicReference<>();
        ServiceManager.getService(IAccountService.class).switchLogin(game, new ISwitchCallback<UserInfoResult>() {
            public void onSuccess(UserInfoResult r) { events.add("success"); done.set(r); }
            public void onFailed(UserInfoResult r) { events.add("failed " + r.code); done.set(r); }
            public void onLogout(UserInfoResult r) { events.add("logout"); }
        });
        // The LoginActivity is taken only after logout has been reported.
        await("logout at the server", () -> events.contains("logout"));
        LoginActivity activity = launchNext(LoginActivity.class);
        // Waits for both the enter button and a non-empty nickname, so the header is filled before
        // it is compared.
        await("account list", () -> activity.findViewById(R.id.btn_enter_game) != null
                && !((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString().isEmpty());
        // the header shows the first stored account (newest login first); entering logs that one in
        UserInfoData first = storedAccounts().get(0);
        assertEquals(first.nickname, ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        activity.findViewById(R.id.btn_enter_game).performClick();
        // done is set by onSuccess or onFailed alike; the event list tells which one ran.
        await("host callback", () -> done.get() != null);
        assertEquals("[logout, success]", events.toString());
        assertEquals(first.sdkOpenId, done.get().data.getSdkOpenId());
        // The result and the session must both name the entered account, not bob, who was current
        // before the switch.
        assertEquals(first.userId, AccountResponseManager.getInstance().getCurrentUser().getUserId());
        // the stored row is merged, not added: the server's new token with the device's own fields
        List<UserInfoData> stored = storedAccounts();
        assertEquals(1, java.util.Collections.frequency(ids(stored), alice.userId));
        assertEquals(1, java.util.Collections.frequency(ids(stored), bob.userId));
        // The row is found by user id rather than by position in the list.
        UserInfoData row = stored.get(ids(stored).indexOf(first.userId));
        assertEquals("kept" + first.userId + "@example.com", row.email);
        // first was read before entering, so a different token proves the login wrote a new one
        // over the row, while the email set on the device stayed.
        assertFalse(first.token.equals(row.token));
    }

    @Test
    public void deleteDialogRemovesTheStoredAccountOnlyOnDelete() {
        // carol is only stored, and dave is stored and made current by openSwitchScreen, so the
        // popup lists at least two accounts.
        serverLogin("carol");
        LoginActivity activity = openSwitchScreen(serverLogin("dave"));
        // the account popup lists the stored accounts with a delete icon each
        activity.findViewById(R.id.rl_current_acount).performClick();
        // Runs the posted work so the popup's show is done and Robolectric records it as the
        // latest popup window.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        RecyclerView rows = popup.getContentView().findViewById(R.id.ry_history_account);
        // The test works on the first visible row; its nickname is matched against the stored rows
        // to learn which user it stands for.
        View firstRow = rows.getChildAt(0);
        String shown = ((TextView) firstRow.findViewById(R.id.tv_nickname)).getText().toString();
        int before = storedAccounts().size();
        long found = -1;
        // Keeps the last stored account whose nickname equals the shown one; found stays -1 if
        // none match, which the check below rejects.
        for (UserInfoData u : storedAccounts()) {
            found = u.nickname.equals(shown) ? u.userId : found;
        }
        final long rowUser = found;
        assertTrue(rowUser > 0);
        // cancel keeps the stored row
        firstRow.findViewById(R.id.img_delete_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // This is the cancel path: the dialog must close and the row count must stay the same.
        dialog.findViewById(R.id.btn_bind).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(before, storedAccounts().size());
        // delete removes the stored row
        firstRow.findViewById(R.id.img_delete_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        // Waits on the user id, not on the count, because the row disappears only after the
        // database write completes.
        await("row deleted", () -> !ids(storedAccounts()).contains(rowUser));
        assertEquals(before - 1, storedAccounts().size());
        // "more" opens the full login page
        activity.findViewById(R.id.tv_more).performClick();
        await("login page", () -> activity.findViewById(R.id.et_phone_number) != null);
    }

    /**
     * Makes the account current and runs switchLogin with callbacks that only note logout. It
     * returns the LoginActivity that was started once its nickname header is filled. Success and
     * failure are ignored because callers only use the screen.
     */
    private LoginActivity openSwitchScreen(UserInfoData current) {
        makeCurrent(current);
        List<String> events = new ArrayList<>();
        ServiceManager.getService(IAccountService.class).switchLogin(game, new ISwitchCallback<UserInfoResult>() {
            public void onSuccess(UserInfoResult r) { }
            public void onFailed(UserInfoResult r) { }
            public void onLogout(UserInfoResult r) { events.add("logout"); }
        });
        await("logout at the server", () -> events.contains("logout"));
        LoginActivity activity = launchNext(LoginActivity.class);
        await("account list", () -> activity.findViewById(R.id.tv_nickname) != null
                && !((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString().isEmpty());
        return activity;
    }
}
