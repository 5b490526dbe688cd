/*
 * Converts a status bar size from pixels to dp.
 */
package jaldalix.optional.union;

import android.content.Context;

public class StatusBarUtils {
    public static int pxToDp(Context context, int px) {
        if (context == null) {
            return px;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(px / density);
    }
}
