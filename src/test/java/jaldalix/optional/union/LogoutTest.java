/*
 * Logs in by phone through the inherited phoneLogin helper, then logs out through the
 * IUnionService the host uses, checking the code-0 answer and that isLogin turns false.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 10: logout from the host; the callback gets the result. */
public class LogoutTest extends LoginFlow {
    @Test
    public void hostLogoutEndsTheSession() {
        phoneLogin("13800000101");
        IUnionService union = ServiceManager.getService(IUnionService.class);
        assertTrue(union.isLogin());
        Answer answer = new Answer();
        union.logout(game, answer);
        await("logout result", answer::answered);
        assertTrue(answer.failed.toString(), answer.failed.isEmpty());
        assertEquals(0, answer.ok.get(0).code);
        assertFalse(union.isLogin());

        // A second logout with no session must fail with ResultFactory.CODE_NOT_LOGGED_IN instead
        // of succeeding again.
        Answer again = new Answer();
        union.logout(game, again);
        await("second logout result", again::answered);
        assertEquals(ResultFactory.CODE_NOT_LOGGED_IN, again.failed.get(0).code);
    }
}
