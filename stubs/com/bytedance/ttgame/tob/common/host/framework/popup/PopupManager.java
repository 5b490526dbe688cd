/* Stand-in for the game SDK host's popup queue: popups are shown one at a time, in the order they
 * were added; the next is shown when the one showing is dismissed. Called from Java as
 * PopupManager.INSTANCE.x(...) and from Kotlin as PopupManager.x(...). */
package com.bytedance.ttgame.tob.common.host.framework.popup;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;

public class PopupManager {
    public static final PopupManager INSTANCE = new PopupManager();

    public interface IPopupWindow {
        void onShow(int id);
    }

    private static final Deque<Object[]> queue = new ArrayDeque<>();
    private static Integer showingId;

    public static void addPopupWindow(int id, IPopupWindow window) {
        synchronized (queue) {
            queue.add(new Object[]{id, window});
        }
        showNext();
    }

    public static void onPopupWindowDismiss(int id) {
        synchronized (queue) {
            if (showingId == null || showingId != id) {
                return;
            }
            showingId = null;
        }
        showNext();
    }

    // Shows the head of the queue on the main thread when no popup is showing.
    private static void showNext() {
        final Object[] next;
        synchronized (queue) {
            if (showingId != null || queue.isEmpty()) {
                return;
            }
            next = queue.poll();
            showingId = (Integer) next[0];
        }
        Runnable show = () -> ((IPopupWindow) next[1]).onShow((Integer) next[0]);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
