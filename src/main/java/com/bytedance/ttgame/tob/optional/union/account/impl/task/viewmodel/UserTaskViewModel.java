/*
 * Relays GiftTaskState values to UserTaskActivity through a SingleLiveEvent: a caller of sendEvent
 * publishes a state, and the activity's observer posts it on EventBus and closes the screen on a
 * claimable one.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.task.viewmodel;

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.optional.union.GiftTaskState;

public class UserTaskViewModel extends ViewModel {
    public static ChangeQuickRedirect quickRedirect;

    private SingleLiveEvent<GiftTaskState> eventLiveData = new SingleLiveEvent<>();

    public SingleLiveEvent<GiftTaskState> getEventLiveData() {
        return eventLiveData;
    }

    public void sendEvent(GiftTaskState activityResult) {
        if (PatchProxy.proxy(new Object[]{activityResult}, this, quickRedirect, false,
                "944fc41789f02fe50ca0ecd0a1b272a9") != null) {
            return;
        }
        // setValue must be called on the main thread.
        eventLiveData.setValue(activityResult);
    }
}
