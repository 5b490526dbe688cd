/*
 * Checks when startUserTask refuses and how its popups queue. With union mode off, and then on but
 * with no login, each call fails with its own code. After a phone login in union mode, two task
 * requests open only one UserTaskActivity. The second one opens only after the first is destroyed.
 */
package jaldalix.optional.union;

import android.content.Intent;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.task.ui.UserTaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static jaldalix.optional.union.UserTaskTest.started;

/** The task checks (union mode, login) and the popup queue: one task popup at a time. */
public class UserTaskRulesTest extends LoginFlow {
    @Test
    public void tasksNeedUnionModeAndALoginAndPopupsQueue() {
        IAccountService account = ServiceManager.getService(IAccountService.class);
        UserTaskTest.Tasks off = new UserTaskTest.Tasks();
        account.startUserTask(game, off, true);
        await("refused", () -> !off.failed.isEmpty());
        assertEquals(-102, off.failed.get(0).getCode());   // union mode off
        // Union mode is turned on only after the first refusal, so the -101 check tests the login
        // rule alone.
        host.Host.core.unionMode = 1;
        UserTaskTest.Tasks out = new UserTaskTest.Tasks();
        account.startUserTask(game, out, true);
        await("refused", () -> !out.failed.isEmpty());
        assertEquals(-101, out.failed.get(0).getCode());   // not logged in

        // The phone login runs with union mode off, and union mode is turned back on before the
        // task calls.
        host.Host.core.unionMode = 0;
        assertTrue(phoneLogin("13900000020").ok.size() == 1);
        host.Host.core.unionMode = 1;
        UserTaskTest.Tasks first = new UserTaskTest.Tasks();
        UserTaskTest.Tasks second = new UserTaskTest.Tasks();
        account.startUserTask(game, first, true);
        account.startUserTask(game, second, true);
        Intent[] popup = new Intent[1];
        // Stops early if the first request fails; otherwise the started intent is kept in popup[0]
        // so the activity can be built from it.
        await("first popup", () -> !first.failed.isEmpty() || (popup[0] = started(game, UserTaskActivity.class)) != null);
        assertTrue("tasks failed: " + first.failed, first.failed.isEmpty());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // After the looper runs, no second UserTaskActivity has been started while the first is
        // still open.
        assertEquals(null, started(game, UserTaskActivity.class));
        // closing the first lets the next one show
        Robolectric.buildActivity(UserTaskActivity.class, popup[0]).setup().pause().stop().destroy();
        await("next popup", () -> started(game, UserTaskActivity.class) != null);
    }

}
