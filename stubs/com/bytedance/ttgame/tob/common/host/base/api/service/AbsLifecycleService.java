/* Stand-in for the game SDK host's base of a lifecycle service: ServiceManager.startLifecycle calls
 * onPrepare, then onInit, each with the app context. */
package com.bytedance.ttgame.tob.common.host.base.api.service;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

public abstract class AbsLifecycleService implements ILifecycleService {
    public void onPrepare(Context context) {
    }

    public void onInit(Context context) {
    }
}
