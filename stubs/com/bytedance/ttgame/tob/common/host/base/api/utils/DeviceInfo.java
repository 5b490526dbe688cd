/* Stand-in for the game SDK host's device facts, read with the plain Android calls. */
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;

public class DeviceInfo {
    public static long getRomTotalSize(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getRomAvailableSize(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** "wifi", "mobile", another network's type name, or "none". */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected() || info.getTypeName() == null) {
            return "none";
        }
        return info.getTypeName().toLowerCase(Locale.ROOT);
    }

    public static boolean isRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** Battery level in percent, -1 when unknown. */
    public static int getBattery(Context context) {
        Intent battery = context == null ? null
                : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
