/* Stand-in for the game SDK host's app-log service: the device id and install id are made once and
 * kept in the app's SharedPreferences; the user ids and the header are kept for the events. */
package com.bytedance.ttgame.tob.common.host.base.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;

import java.util.HashMap;
import java.util.Random;

public class AppLogService implements IAppLogService {
    private final SharedPreferences prefs;
    public long userId;
    public String userUniqueId;
    public final HashMap<String, Object> headerInfo = new HashMap<>();

    public AppLogService(Context context) {
        prefs = context.getSharedPreferences("host_applog", Context.MODE_PRIVATE);
    }

    @Override
    public String getDid() {
        return id("device_id");
    }

    @Override
    public String getIid() {
        return id("install_id");
    }

    // A 16-digit number made on first use and stored.
    private synchronized String id(String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = String.valueOf(1_000_000_000_000_000L + (long) (new Random().nextDouble() * 8_999_999_999_999_999L));
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    @Override
    public void setUserID(long userId) {
        this.userId = userId;
    }

    @Override
    public void setUserUniqueID(String uniqueId) {
        this.userUniqueId = uniqueId;
    }

    @Override
    public void setHeaderInfo(HashMap<String, Object> headerInfo) {
        synchronized (this.headerInfo) {
            if (headerInfo != null) {
                this.headerInfo.putAll(headerInfo);
            }
        }
    }
}
