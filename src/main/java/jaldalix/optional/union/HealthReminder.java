/*
 * Keeps the local play-time reminder of the logged-in player in SharedPreferences, under its open
 * id: the player's id, name, whether it is a visitor (user type 1), the span of the last health
 * run in seconds and when it ran.
 */
package jaldalix.optional.union;

import android.content.Context;

public class HealthReminder {
    private static final String PREFS = "union_health_reminder";

    public static void update(boolean isVisitor, long userId, String userName, String openId, int duration) {
        Context context = UnionSdkManager.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(openId + "_user_id", userId)
                .putString(openId + "_user_name", userName)
                .putBoolean(openId + "_visitor", isVisitor)
                .putInt(openId + "_duration", duration)
                .putLong(openId + "_time", System.currentTimeMillis())
                .apply();
    }
}
