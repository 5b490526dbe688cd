/*
 * Counts the play time between two health uploads: getDuration answers the seconds since the
 * previous call (0 on the first call after login, which starts the count) and starts a new span.
 */
package jaldalix.optional.union;

import android.os.SystemClock;

public class PlayTimeManager {
    private static final PlayTimeManager INSTANCE = new PlayTimeManager();
    /** elapsedRealtime of the last call; 0 while nothing is counted. */
    private long markTime;

    public static PlayTimeManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getDuration() {
        long now = SystemClock.elapsedRealtime();
        int duration = markTime == 0 ? 0 : (int) ((now - markTime) / 1000);
        markTime = now;
        return duration;
    }

    /** Stops counting (logout); the next getDuration starts again from 0. */
    public synchronized void reset() {
        markTime = 0;
    }
}
