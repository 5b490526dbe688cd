/*
 * Shows the outcome of an account action to the player and logs it: report toasts a failure's
 * text (and logs every outcome), showPanel shows a login failure as a dialog over the game.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;

public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void report(boolean success, String message) {
        LoginMetrics.send("sdk_account_event", "result", success ? "success" : "fail", "msg", message);
        Context context = UnionSdkManager.getInstance().getAppContext();
        if (!success && context != null && !TextUtils.isEmpty(message)) {
            CustomToast.showToast(context, message);
        }
    }

    public void showPanel(String message) {
        Activity activity = UnionSdkManager.getInstance().getGameActivity();
        if (activity == null || activity.isFinishing()) {
            report(false, message);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
