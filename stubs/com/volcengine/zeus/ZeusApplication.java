/* Stand-in for the plug-in host's application base class: a plain Application. */
package com.volcengine.zeus;

import android.app.Application;
import android.content.Context;

public class ZeusApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
