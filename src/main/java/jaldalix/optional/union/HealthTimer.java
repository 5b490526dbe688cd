/*
 * Starts HealthService again after the health refresh interval of the cloud config
 * (health_refresh_time, in seconds; 60 when unset), so play time is uploaded while the player is
 * logged in. cancel stops it at logout.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.optional.union.account.impl.health.HealthService;

public class HealthTimer {
    private static final String TAG = "HealthTimer";
    private static final int DEFAULT_INTERVAL = 60;
    private static final HealthTimer INSTANCE = new HealthTimer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable startService = new Runnable() {
        @Override
        public void run() {
            Context context = UnionSdkManager.getInstance().getAppContext();
            if (context != null) {
                context.startService(new Intent(context, HealthService.class));
            }
        }
    };

    public static HealthTimer getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any pending run by one after the interval; duration is the time just uploaded.
     */
    public void schedule(int duration) {
        int interval = DEFAULT_INTERVAL;
        try {
            if (CloudManager.getInstance().getAntiAddictionTime() > 0) {
                interval = CloudManager.getInstance().getAntiAddictionTime();
            }
        } catch (RuntimeException e) {
            ALogger.e(TAG, "no cloud config: " + e);
        }
        ALogger.d(TAG, "uploaded " + duration + "s, next upload in " + interval + "s");
        handler.removeCallbacks(startService);
        handler.postDelayed(startService, interval * 1000L);
    }

    public void cancel() {
        handler.removeCallbacks(startService);
    }
}
