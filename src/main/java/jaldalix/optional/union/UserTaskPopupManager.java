/*
 * Opens a gift task popup and routes the task's outcome back to the caller's callback. Each open
 * call stores the callback under a fresh integer id in a concurrent map and puts that id in the
 * popup's Bundle. Results later arrive as EventBus events whose type field carries that id, and
 * onTaskResult looks up the matching callback and invokes it. The instance registers itself with
 * the default EventBus when it is constructed, so it must exist before any result event is posted.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserTaskPopupManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "UserTaskPopupManager";

    /**
     * Maps a callback id to its callback. An entry is removed after success, or after a failure
     * marked claimable.
     */
    private final ConcurrentMap<Integer, ICallback<UserTask>> callbacks = new ConcurrentHashMap<>();

    private final AtomicInteger callbackIdGenerator = new AtomicInteger(0);

    public UserTaskPopupManager() {
        // The check prevents a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void openGameCPGiftWindow(Context context, TaskType taskType,
        GiftPanel giftPanel, WindowProduct windowProduct, ICallback<UserTask> callback, int intentFlags) {
        if (PatchProxy.proxy(new Object[]{context, taskType, giftPanel, windowProduct, callback, new Integer(intentFlags)},
                this, changeQuickRedirect, false, "3e73e7f13c69f6d34085bd0beacaadf7") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        ICallback<UserTask> wrappedCallback = (ICallback<UserTask>) ZeusTransformUtils.wrapperContextForParams(
                callback, ICallback.class, "jaldalix.plugin.union");
        // The callback is registered before the popup is shown, so its id is in the map before any
        // result can arrive.
        int callbackId = registerCallback(wrappedCallback);
        Bundle bundle = new Bundle();
        // The popup reads the callback id under this key, and a result event later echoes it back
        // as its type.
        bundle.putInt("task_callback_id", callbackId);
        bundle.putSerializable("login_view_type", taskType);
        bundle.putSerializable("game_cp_gift_login_view", giftPanel);
        bundle.putSerializable("login_view_extra", windowProduct);
        UserTaskPopupWindow.show(wrappedContext, bundle, intentFlags);
        ALogger.i(TAG, "openGameCPGiftWindow, and callback id = " + callbackId);
    }

    private int registerCallback(ICallback<UserTask> callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false,
                "8c3a3dc81320e0ba73dcc7020911d585");
        if (proxyResult != null) {
            return (Integer) proxyResult.result;
        }
        ICallback<UserTask> wrappedCallback = (ICallback<UserTask>) ZeusTransformUtils.wrapperContextForParams(
                callback, ICallback.class, "jaldalix.plugin.union");
        // incrementAndGet starting from 0 makes the first id 1, the next 2, and so on.
        int callbackId = callbackIdGenerator.incrementAndGet();
        callbacks.put(callbackId, wrappedCallback);
        return callbackId;
    }

    @Subscribe
    public void onTaskResult(GiftTaskState taskState) {
        if (PatchProxy.proxy(new Object[]{taskState}, this, changeQuickRedirect, false,
                "ac5923a64372e3437c1658c143611468") != null) {
            return;
        }
        if (taskState == null) {
            return;
        }
        // The event's type field carries the callback id that openGameCPGiftWindow placed in the
        // Bundle.
        int callbackId = taskState.getType();
        UserTask result = taskState.getTask();
        ICallback<UserTask> callback = (ICallback<UserTask>) ZeusTransformUtils.preCheckCast(
                callbacks.get(callbackId), ICallback.class, "jaldalix.plugin.union");
        // An unknown id, or one already removed after an earlier success, is ignored, so a
        // repeated success event does nothing.
        if (callback == null) {
            return;
        }
        // A code of 0 counts as success; every other code takes the failure branch.
        if (result.getCode() == 0) {
            callback.onSuccess(result);
            callbacks.remove(callbackId);
        } else {
            callback.onFailed(result);
            // A failure that is not claimable keeps the callback registered, so a later event with
            // the same id can still reach it.
            if (taskState.isClaimable()) {
                callbacks.remove(callbackId);
            }
        }
    }
}
