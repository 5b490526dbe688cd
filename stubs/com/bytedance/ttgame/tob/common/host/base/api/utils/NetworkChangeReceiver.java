/* Stand-in for the game SDK host's connectivity receiver: tells its listeners whether a network is
 * available each time connectivity changes. */
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public interface INetworkAvailable {
        void isAvailable(boolean available);
    }

    final List<INetworkAvailable> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = !"none".equals(DeviceInfo.getNetworkType(context));
        for (INetworkAvailable listener : listeners) {
            listener.isAvailable(available);
        }
    }
}
