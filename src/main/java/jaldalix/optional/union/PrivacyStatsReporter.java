/*
 * Records each showing of the privacy window and reports the shows together with the agree click.
 * recordWindowShow appends a timestamp to a list cached under WINDOW_SHOW_TIME_KEY.
 * recordAgreeClick later sends one show event per stored time, removes the list and sends the
 * agree event. Each event's parameters come from buildEventParams and go out through
 * UnionSdkManager.sendLog. The cached list is the only state the two methods share, so show times
 * pile up until an agree click.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyStatsReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Event name sent once for each cached show time.
     */
    public static final String INFO_WINDOW_SHOW_KEY = "info_protection_window_show";
    /**
     * Event name sent once for each agree click.
     */
    public static final String AGREE_CLICK_KEY = "info_protection_agree_click";
    /**
     * Cache key of the list of show times waiting to be reported.
     */
    public static final String WINDOW_SHOW_TIME_KEY = "info_protection_window_show_time";

    /**
     * Year-month-day and 24-hour time to the second, in the default locale.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static void recordWindowShow() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "1763aae67dcb99af19a280f6a2d0e30e") == null) {
            List<String> times = CachedDataUtils.getList(WINDOW_SHOW_TIME_KEY);
            if (times == null) {
                // A missing list starts empty, so the first show stores a single time.
                times = new ArrayList();
            }

            String currentTime = DATE_FORMAT.format(new Date());
            times.add(currentTime);
            // The whole list is written back after each append.
            CachedDataUtils.setList(WINDOW_SHOW_TIME_KEY, times);
        }
    }

    // Reports every cached window-show time, clears the cache, then reports the agree click.
    public static void recordAgreeClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "5d9e83fe91873785033044f0721884b9") == null) {
            List<String> times = CachedDataUtils.getList(WINDOW_SHOW_TIME_KEY);
            // With no stored times no show events go out, but the agree event below is still sent.
            if (times != null && times.size() > 0) {
                Iterator timeIterator = times.iterator();

                while (timeIterator.hasNext()) {
                    Object item = timeIterator.next();
                    String time = (String) ZeusTransformUtils.preCheckCast(item, String.class, "jaldalix.plugin.union");
                    // Each show event carries its own stored time, not the agree time. For
                    // example, two shows followed by an agree send three logs: two with the stored
                    // times and one with the current time.
                    JSONObject protInfoParams = buildEventParams(time);
                    UnionSdkManager.getInstance().sendLog(INFO_WINDOW_SHOW_KEY, protInfoParams);
                }
            }

            // The list is removed only after sending, so the next window starts a fresh list.
            CachedDataUtils.remove(WINDOW_SHOW_TIME_KEY);
            String currentTime = DATE_FORMAT.format(new Date());
            JSONObject agreeParams = buildEventParams(currentTime);
            UnionSdkManager.getInstance().sendLog(AGREE_CLICK_KEY, agreeParams);
        }
    }

    /**
     * Puts game name, app id, osdk type and the given time. A JSONException is swallowed, so any
     * fields after the one that failed are missing.
     */
    private static JSONObject buildEventParams(String time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{time}, null, changeQuickRedirect, true, "77b47c823a77032eeb0398964481bb41");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        } else {
            JSONObject json = new JSONObject();

            try {
                json.put("game_name", AppInfoUtil.getAppName((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
                json.put("app_id", UnionSdkManager.getInstance().getConfig().appId);
                json.put("osdk_type", UnionSdkManager.getInstance().getOsdkType());
                json.put("time", time);
            } catch (JSONException ignored) {
            }

            return json;
        }
    }
}
