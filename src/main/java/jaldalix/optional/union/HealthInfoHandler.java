/*
 * Acts on the server's health verdict (on the main thread): opens HealthActivity with the extra
 * of the notice the verdict's type asks for (warning, exit, curfew, login_fail); TYPE_NONE shows
 * nothing. The hint comes from the verdict, else from the account config.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity;

public class HealthInfoHandler {
    private static final String TAG = "HealthInfoHandler";

    public static void handle(HealthResponse.HealthInfo info) {
        Context context = UnionSdkManager.getInstance().getAppContext();
        // A null verdict, or no app context yet, means no notice can be started.
        if (info == null || context == null) {
            return;
        }
        // Loaded on every call, but only the exit and curfew cases read it, for their fallback
        // hints.
        AccountConfig config = AccountConfig.load();
        Intent intent = new Intent(context, HealthActivity.class);
        String hint = info.hint;
        switch (info.type) {
            case HealthResponse.HealthInfo.TYPE_WARNING:
                intent.putExtra("warning", true);
                break;
            case HealthResponse.HealthInfo.TYPE_EXIT:
                intent.putExtra("exit", true);
                intent.putExtra("allow_close", false);
                if (TextUtils.isEmpty(hint)) {
                    // playTime is in seconds, so dividing by 3600f gives hours as a float. For
                    // example, 5400 s becomes 1.5, which is formatted into the config's
                    // forced-exit hint.
                    hint = String.format(config.healthForceExitHints, info.playTime / 3600f);
                }
                break;
            case HealthResponse.HealthInfo.TYPE_CURFEW:
                intent.putExtra("curfew", true);
                // The curfew bounds are passed on unchanged from the server.
                intent.putExtra("curfew_begin_time", info.curfewBeginTime);
                intent.putExtra("curfew_end_time", info.curfewEndTime);
                if (TextUtils.isEmpty(hint)) {
                    hint = config.healthCurfewHints;
                }
                break;
            case HealthResponse.HealthInfo.TYPE_LOGIN_FAIL:
                intent.putExtra("login_fail", true);
                intent.putExtra("allow_back", false);
                break;
            // TYPE_NONE and any unknown type end here, so no activity is started.
            default:
                ALogger.d(TAG, "nothing to show for " + info);
                return;
        }
        // For warning and login_fail only the server's hint is used, and it may be null or empty.
        intent.putExtra("hint", hint);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
