/*
 * Checks the third-party auth service the host reads. Before any login it answers code -1111 with
 * no data. After douyinLogin it holds the user's open id, an access token and the configured
 * client key. loginForAuthUpdate must renew that data for the same user. Listeners hear of each
 * login; one is registered twice and another is removed, to show how duplicates and removal are
 * handled.
 */
package jaldalix.optional.union;

import android.app.AlertDialog;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.DouyinEntryActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.AuthStateChanged;
import com.bytedance.ttgame.tob.optional.union.api.IAwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthInnerService;
import com.bytedance.ttgame.tob.optional.union.api.ThirdPartyAuthResult;
import com.bytedance.ttgame.tob.optional.union.account.impl.aggregation.UserSdkData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 16: third-party auth for the host: auth data after a Douyin login, quiet refresh, listeners. */
public class ThirdPartyAuthTest extends DouyinFlow {
    /** A host listener: records each state change with its auth result. */
    static class Listener implements IAwemeAuthCallback {
        /**
         * Kept in step: calls[i] and results[i] come from the same callback.
         */
        final List<String> calls = new ArrayList<>();
        final List<ThirdPartyAuthResult> results = new ArrayList<>();

        @Override
        public void onAuthChangeCall(AuthStateChanged state, ThirdPartyAuthResult result) {
            calls.add(state.name());
            results.add(result);
        }
    }

    @Test
    public void authDataQuietRefreshAndListeners() {
        IThirdPartyAuthInnerService auth = ServiceManager.getService(IThirdPartyAuthInnerService.class);
        Listener kept = new Listener();
        Listener dropped = new Listener();
        auth.registerThirdPartyAuthCallback(kept);
        auth.registerThirdPartyAuthCallback(dropped);
        // kept is registered a second time, yet the single login below expects one LOGIN_SUCCESS,
        // so a duplicate must not double its callbacks.
        auth.registerThirdPartyAuthCallback(kept);
        // dropped is removed before any login, so its lists must stay empty through both logins.
        auth.unRegisterThirdPartyAuthCallback(dropped);
        assertEquals(-1111, auth.getThirdPartyAuthResult().code);
        assertNull(auth.getThirdPartyAuthResult().data);

        // The first success of the full sign-in gives the open id that the auth result must match.
        UserSdkData user = douyinLogin().ok.get(0).data;
        ThirdPartyAuthResult result = auth.getThirdPartyAuthResult();
        assertEquals(0, result.code);
        assertEquals(user.getSdkOpenId(), result.data.getAwemeOpenId());
        assertFalse(result.data.getAwemeAccessToken().isEmpty());
        assertEquals(Constants.Douyin.clientKey, result.data.getAwemeClientKey());
        assertEquals(List.of("LOGIN_SUCCESS"), kept.calls);
        assertEquals(user.getSdkOpenId(), kept.results.get(0).data.getAwemeOpenId());
        assertTrue(dropped.calls.isEmpty());

        Answer refresh = new Answer();
        // The refresh goes through the next LoginActivity and, once consent is accepted,
        // DouyinEntryActivity.
        auth.loginForAuthUpdate(game, refresh);
        launchNext(LoginActivity.class);
        consent(AlertDialog.BUTTON_POSITIVE, DouyinEntryActivity.class);
        await("refresh at the caller", refresh::answered);
        assertEquals(0, refresh.ok.get(0).code);
        assertEquals("the same Douyin user, the same (verified) account", user.getSdkOpenId(),
                auth.getThirdPartyAuthResult().data.getAwemeOpenId());
        assertEquals(List.of("LOGIN_SUCCESS", "LOGIN_SUCCESS"), kept.calls);
        // The refreshed data is a new object, and the listener's second call carries exactly the
        // data the service now returns.
        assertNotSame("the refresh renews the auth data", result.data, auth.getThirdPartyAuthResult().data);
        assertEquals(auth.getThirdPartyAuthResult().data, kept.results.get(1).data);
        assertTrue(dropped.calls.isEmpty());
    }
}
