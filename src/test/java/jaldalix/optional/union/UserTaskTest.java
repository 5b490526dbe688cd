/*
 * After a phone login in union mode, startUserTask opens the gift popup. The test claims a gift,
 * checks that the code is shown and copied, and expects a success with code 0 at the host. started
 * finds the popup's intent among everything that was started, popup builds the activity from it
 * and waits for its gift view, and claim taps receive and then copy. Tasks and started are shared
 * with UserTaskRulesTest.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.task.ui.UserTaskActivity;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: after login the tasks are fetched, the CP-gift popup opens, a claim shows and copies the code. */
public class UserTaskTest extends LoginFlow {
    /**
     * Collects each callback result; tests wait for one list to become non-empty and read its
     * first entry.
     */
    static class Tasks implements IAccountCallback<UserTask> {
        final List<UserTask> ok = new ArrayList<>();
        final List<UserTask> failed = new ArrayList<>();

        public void onSuccess(UserTask r) {
            ok.add(r);
        }

        public void onFailed(UserTask r) {
            failed.add(r);
        }
    }

    /** The next started activity of the type (others started meanwhile are passed over), or null. */
    static Intent started(Activity game, Class<?> type) {
        // Reads at most 20 started intents, taking the game activity's first and then the
        // application's when the game has none; it returns null as soon as both are empty.
        for (int i = 0; i < 20; i++) {
            Intent in = shadowOf(game).getNextStartedActivity();
            if (in == null) {
                in = shadowOf(game.getApplication()).getNextStartedActivity();
            }
            if (in == null) {
                return null;
            }
            // An intent without a component never matches.
            if (in.getComponent() != null && in.getComponent().getClassName().equals(type.getName())) {
                return in;
            }
            String name = in.getComponent() == null ? "" : in.getComponent().getClassName();
            // Other unmatched intents are simply dropped from the shadow's queue.
            if (name.endsWith(".WebPopupActivity")) {
                closePopup(in);   // a popup shown before (the web popup) holds the host's queue: closed
            }
        }
        return null;
    }

    /**
     * Holds the controller of the popup activity built by popup().
     */
    private org.robolectric.android.controller.ActivityController<UserTaskActivity> controller;

    /** Opens the popup activity that the host popup queue started, waits for its gift view. */
    private UserTaskActivity popup() {
        Intent[] popup = new Intent[1];
        // The intent is captured inside the condition, because started consumes every intent it
        // reads.
        await("task popup", () -> (popup[0] = started(game, UserTaskActivity.class)) != null);
        // setup() brings the activity to the resumed state before its views are looked up.
        controller = Robolectric.buildActivity(UserTaskActivity.class, popup[0]).setup();
        UserTaskActivity screen = controller.get();
        await("gift view", () -> screen.findViewById(R.id.tv_game_cp_gift_view_title) != null);
        return screen;
    }

    /** Claims the selected gift; returns the code shown (and copied). */
    private String claim(UserTaskActivity screen) {
        screen.findViewById(R.id.bt_game_cp_gift_view_receive).performClick();
        // The code view exists only once the claim is answered, so it is awaited before being
        // read.
        await("code shown", () -> screen.findViewById(R.id.tv_game_cp_gift_receive_code_online) != null);
        String code = ((TextView) screen.findViewById(R.id.tv_game_cp_gift_receive_code_online)).getText().toString();
        screen.findViewById(R.id.tv_game_cp_gift_receive_code_copy).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the shown code, which proves the copy tap copied
        // that exact text.
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        return code;
    }

    /**
     * Builds the activity named by the intent and runs it from setup through destroy, so the
     * host's queue can move on; a class that cannot be found fails the test as an AssertionError.
     */
    static void closePopup(Intent in) {
        try {
            Class<? extends Activity> type = Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(type, in).setup().pause().stop().destroy();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void cpGiftClaimShowsAndCopiesTheCodeAndTheResultReachesTheHost() {
        assertEquals(1, phoneLogin("13900000019").ok.size());
        host.Host.core.unionMode = 1;   // the game runs in the mode user tasks are on for
        Tasks tasks = new Tasks();
        ServiceManager.getService(IAccountService.class).startUserTask(game, tasks, true);
        UserTaskActivity screen = popup();   // login_view fetched, the CP-gift popup open
        assertEquals("Welcome gifts", ((TextView) screen.findViewById(R.id.tv_game_cp_gift_view_title)).getText().toString());
        String code = claim(screen);
        assertTrue(code, code.startsWith("NOVICE-"));
        // The host gets its result only after the claim, and its code must be 0.
        await("result at the host", () -> !tasks.ok.isEmpty());
        assertEquals(0, tasks.ok.get(0).getCode());
        // A tap on bt_game_cp_gift_receive_know must finish the popup.
        screen.findViewById(R.id.bt_game_cp_gift_receive_know).performClick();
        assertTrue(screen.isFinishing());
    }
}
