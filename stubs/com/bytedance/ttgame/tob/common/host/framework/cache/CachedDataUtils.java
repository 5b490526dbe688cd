/* Stand-in for the game SDK host's key-value cache: SharedPreferences of the app context (from
 * ICoreDataService); lists are stored as a JSON array string. ownerTag names the user the cache is
 * kept for (the plug-in sets it at login). */
package com.bytedance.ttgame.tob.common.host.framework.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class CachedDataUtils {
    public static final String PREFS = "host_cached_data";
    public static String ownerTag = "0";

    private static SharedPreferences prefs() {
        Context context = ServiceManager.getService(ICoreDataService.class).getAppContext();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** The stored list, or null when none is stored. */
    public static List<String> getList(String key) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setList(String key, List<String> list) {
        putString(key, list == null ? null : new JSONArray(list).toString());
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
