/*
 * Formats timestamps given in seconds into display strings, either with fixed date patterns or as
 * a relative age such as "n days ago". Every method first calls PatchProxy.proxy with its
 * arguments; a non-null result is returned as is and the method body is skipped.
 * formatRelativeTime measures the time elapsed since the timestamp, picks a bucket, and then
 * either fills a localized resource string with a count or hands a resource pattern to
 * formatDateWithPattern. isDifferentYear decides which of the two resource patterns is used for
 * old timestamps.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeFormatUtils {
    /**
     * Handed to every PatchProxy.proxy call in this class; while the call returns null, each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String formatMonthDay(long timestamp, Locale locale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timestamp), locale}, null, changeQuickRedirect, true,
                "d639d6202dbf992e24b986e4fe7b73a7");
        if (result != null) {
            return (String) result.result;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", locale);
        // Input is in seconds, so it is multiplied by 1000L to get the milliseconds Date needs:
        // 1700000000 becomes 1700000000000.
        Date data = new Date(timestamp * 1000L);

        return sdf.format(data);
    }

    public static String formatDateTimeMinute(long timestamp, Locale locale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timestamp), locale}, null, changeQuickRedirect, true,
                "42b7efd2cb53bf4312a13bb724f77c24");
        if (result != null) {
            return (String) result.result;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        Date data = new Date(timestamp * 1000L);

        return sdf.format(data);
    }

    public static String formatDateYmd(long timestamp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timestamp)}, null, changeQuickRedirect, true,
                "1dc1c696acafde120bf5bd472ddae11d");
        if (result != null) {
            return (String) result.result;
        }
        String pattern = "yyyy-MM-dd";
        // No locale is given here, so the default locale applies; all formatters in this class use
        // the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date data = new Date(timestamp * 1000L);

        return sdf.format(data);
    }

    public static String formatDateTimeMinuteLocalized(long timestamp, Locale locale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timestamp), locale}, null, changeQuickRedirect, true,
                "ab882cb00b0036398e7bf55960d8bb83");
        if (result != null) {
            return (String) result.result;
        }
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        Date data = new Date(timestamp * 1000L);

        return sdf.format(data);
    }


    public static String formatRelativeTime(Context context, long timeStampSecond, Locale locale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Long(timeStampSecond), locale}, null, changeQuickRedirect, true,
                "c8c1c905955d006f8b7d6ff59378ab63");
        if (result != null) {
            return (String) result.result;
        }
        // The context is passed through the plugin wrapper before use; a null result sends the
        // call to the fixed "yyyy-MM-dd HH:mm" fallback below.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // A null locale falls back to English for both the fallback and the pattern branches.
        if (locale == null) {
            locale = Locale.ENGLISH;
        }
        if (context == null) {
            return formatDateTimeMinute(timeStampSecond, locale);
        }
        long timeStamp = timeStampSecond * 1000;
        // d is the age in milliseconds; a timestamp in the future makes it negative.
        long d = System.currentTimeMillis() - timeStamp;
        // Future timestamps skip the relative wording and show the full year-month-day resource
        // pattern.
        if (d < 0) {
            String pattern = context
                    .getString(ZeusTransformUtils.mapRes(R.string.union_sdk_time_format_ymd, "string", "union_sdk_time_format_ymd"));
            return formatDateWithPattern(timeStampSecond, pattern, locale);
        } else if (d >= TimeUnit.DAYS.toMillis(5)) {
            if (isDifferentYear(timeStamp, System.currentTimeMillis())) {
                String pattern = context
                        .getString(ZeusTransformUtils.mapRes(R.string.union_sdk_time_format_ymd, "string", "union_sdk_time_format_ymd"));
                return formatDateWithPattern(timeStampSecond, pattern, locale);
            } else {
                String pattern = context
                        .getString(ZeusTransformUtils.mapRes(R.string.union_sdk_time_format_mdhms, "string", "union_sdk_time_format_mdhms"));
                return formatDateWithPattern(timeStampSecond, pattern, locale);
            }
        } else if (d >= TimeUnit.DAYS.toMillis(1)
                && d < TimeUnit.DAYS.toMillis(5)) {
            return context.getString(
                    ZeusTransformUtils.mapRes(R.string.union_sdk_time_format_days_ago, "string", "union_sdk_time_format_days_ago"),
                    String.valueOf(TimeUnit.DAYS.convert(d,
                            TimeUnit.MILLISECONDS)));
        } else if (d >= TimeUnit.HOURS.toMillis(1)
                && d < TimeUnit.HOURS.toMillis(24)) {
            return context.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_time_format_hours_ago, "string", "union_sdk_time_format_hours_ago"),
                    String.valueOf(TimeUnit.HOURS.convert(d,
                            TimeUnit.MILLISECONDS)));
        } else if (d >= TimeUnit.MINUTES.toMillis(5)
                && d < TimeUnit.MINUTES.toMillis(60)) {
            return context
                    .getString(
                            ZeusTransformUtils.mapRes(R.string.union_sdk_time_format_minutes_ago, "string", "union_sdk_time_format_minutes_ago"),
                            String.valueOf(TimeUnit.MINUTES.convert(
                                    d, TimeUnit.MILLISECONDS)));
        } else {
            return context.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_time_format_just_now, "string", "union_sdk_time_format_just_now"));
        }
    }


    /**
     * The pattern usually comes from a resource string in formatRelativeTime; the parameter named
     * Locale hides the class name inside this method.
     */
    public static String formatDateWithPattern(long timestamp, String pattern, Locale Locale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timestamp), pattern, Locale}, null, changeQuickRedirect, true,
                "c9760bd957b2f85911e9f3b0ad17e776");
        if (result != null) {
            return (String) result.result;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale);
        Date data = new Date(timestamp * 1000L);

        return sdf.format(data);
    }

    private static boolean isDifferentYear(long timeStamp1, long timeStamp2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timeStamp1), new Long(timeStamp2)}, null, changeQuickRedirect, true,
                "253927f57c4cada8f78c7cab9d6f6b6a");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Both calendars use the default time zone, so the year boundary is the one on the
        // device's clock.
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTimeInMillis(timeStamp1);
        calendar2.setTimeInMillis(timeStamp2);
        return calendar1.get(Calendar.YEAR) != calendar2.get(Calendar.YEAR);
    }


}
