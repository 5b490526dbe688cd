/* Stand-in for the game SDK host's toast: a plain short Toast on the main thread; nothing is shown
 * without a context. */
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class CustomToast {
    public static void showToast(final Context context, final CharSequence text) {
        if (context == null || text == null) {
            return;
        }
        Runnable show = () -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getText(resId));
        }
    }

    public static void showToast(Context context, int resId, Object... args) {
        if (context != null) {
            showToast(context, context.getString(resId, args));
        }
    }
}
