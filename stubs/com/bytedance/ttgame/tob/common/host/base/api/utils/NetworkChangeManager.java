/* Stand-in for the game SDK host's connectivity watcher: one NetworkChangeReceiver registered for
 * CONNECTIVITY_ACTION on the app context, telling every registered listener. */
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetworkChangeManager {
    private static final NetworkChangeManager INSTANCE = new NetworkChangeManager();
    private NetworkChangeReceiver receiver;

    public static NetworkChangeManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public synchronized void register(Context context, NetworkChangeReceiver.INetworkAvailable listener) {
        if (receiver == null) {
            receiver = new NetworkChangeReceiver();
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (!receiver.listeners.contains(listener)) {
            receiver.listeners.add(listener);
        }
    }
}
