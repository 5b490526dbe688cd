/*
 * Refreshes user info on a timer. AlarmScheduler.scheduleRefresh sets a wake-up alarm that starts
 * this intent service. onHandleIntent then clears the stored PendingIntent and posts
 * RefreshUserInfoTask to the main thread, where it calls UserInfoRefresher.refresh. The
 * companion's pendingIntent is the state shared between scheduling and delivery: while it is
 * non-null, an alarm is treated as still pending and gets cancelled before a new one is set.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.edit

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.service.PluginIntentService
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.UnionSdkManager
import jaldalix.optional.union.UserInfoRefresher

class RefreshUserInfoService : PluginIntentService("refresh_user_info") {

    /**
     * Bound to the main looper, so the refresh runs on the UI thread rather than on the intent
     * service's worker thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onHandleIntent(intent: Intent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(intent), this, changeQuickRedirect, false,
                "4138d0f5aafc588c9a7c481cd7be4968") != null) {
            return
        }
        // Clearing the field marks the alarm as fired, so the next scheduleRefresh skips the
        // cancel step.
        pendingIntent = null
        // post returns at once; the refresh runs later on the main thread, after onHandleIntent
        // has finished.
        handler.post(RefreshUserInfoTask)
    }

    /**
     * A singleton, so every post reuses the same Runnable instance.
     */
    object RefreshUserInfoTask : Runnable {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                    "a0c4f854fd16b4422a426bff387c119b") != null) {
                return
            }
            UserInfoRefresher.refresh()
        }
    }

    companion object AlarmScheduler {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private var pendingIntent: PendingIntent? = null

        /**
         * delay is in milliseconds added to wall-clock time, e.g. 60000 schedules the refresh
         * about a minute after the call.
         */
        fun scheduleRefresh(delay: Long) {
            if (PatchProxy.proxy(arrayOf<Any?>(delay), this, changeQuickRedirect, false,
                    "a322f82612f51b6bd53da31d974db022") != null) {
                return
            }
            // Without a wrapped app context the method returns and no alarm is set.
            val context = ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                "jaldalix.plugin.union") as Context? ?: return
            // takeIf plus the safe cast leaves alarmManager null unless the system service really
            // is an AlarmManager; the later ?. calls then do nothing.
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE)
                .takeIf { it is AlarmManager }
                    as? AlarmManager

            // 清理旧闹钟
            if (pendingIntent != null) {
                // Request code 0, the same component Intent and flags 0 match the stored
                // PendingIntent, so this cancels the earlier alarm.
                val oldIntent = PendingIntent.getService(
                    context,
                    0,
                    Intent(context, RefreshUserInfoService::class.java),
                    0
                )
                alarmManager?.cancel(oldIntent)
            }

            // 创建新闹钟
            pendingIntent = PendingIntent.getService(
                context,
                0,
                Intent(context, RefreshUserInfoService::class.java),
                0
            )

            // RTC_WAKEUP takes wall-clock time and wakes the device, hence currentTimeMillis plus
            // delay.
            val triggerTime = System.currentTimeMillis() + delay

            when {
                // From API 23, setExactAndAllowWhileIdle lets the alarm fire at the exact time
                // even while the device is in Doze.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                    alarmManager?.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        triggerTime,
                        pendingIntent
                    )
                }
                // From API 19 plain set may be batched by the system, so setExact keeps the
                // trigger time exact.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                    alarmManager?.setExact(
                        AlarmManager.RTC_WAKEUP,
                        triggerTime,
                        pendingIntent
                    )
                }
                else -> {
                    // Below API 19 plain set already fires at the requested time.
                    alarmManager?.set(
                        AlarmManager.RTC_WAKEUP,
                        triggerTime,
                        pendingIntent
                    )
                }
            }
        }
    }
}
