/* Stand-in for the game SDK host's debug switches: the BOE/PPE test environments are switched on by
 * the SharedPreferences flags "debug_boe_open"/"debug_ppe_open" (with their header values under
 * "debug_boe_header"/"debug_ppe_header"); debug means the app is built debuggable. */
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

public class DebugUtils {
    public static final String PREFS = "host_debug";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isBoeOpen(Context context) {
        return prefs(context).getBoolean("debug_boe_open", false);
    }

    public static boolean isPpeOpen(Context context) {
        return prefs(context).getBoolean("debug_ppe_open", false);
    }

    public static String getBoeHeader(Context context) {
        return prefs(context).getString("debug_boe_header", "");
    }

    public static String getPpeHeader(Context context) {
        return prefs(context).getString("debug_ppe_header", "");
    }
}
