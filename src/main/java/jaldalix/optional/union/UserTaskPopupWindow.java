/*
 * Queues a request to open UserTaskActivity through the shared PopupManager. show wraps the
 * caller's context, arguments and intent flags into a popup entry, and the manager later calls
 * onShow with a window id. onShow starts the activity with the arguments plus that window id as
 * extras. If the context has since been cleared, onShow posts an error result on the default
 * EventBus when arguments exist, and tells the manager the window is dismissed.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.task.ui.UserTaskActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class UserTaskPopupWindow implements PopupManager.IPopupWindow {
    public static ChangeQuickRedirect patchRedirect;
    public static final String TAG = "UserTaskPopupWindow";

    /**
     * A weak reference, so a queued entry does not keep the caller's context from being collected;
     * onShow handles the case where it has been cleared.
     */
    private WeakReference<Context> contextRef;
    private Bundle args;
    private int intentFlags;

    private UserTaskPopupWindow(Context context, Bundle args, int intentFlags) {
        contextRef = new WeakReference<>((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        this.args = args;
        this.intentFlags = intentFlags;
    }

    /**
     * Each call adds a new entry to PopupManager, keyed by the next value from
     * DecrementCounter.nextDecrement, and returns without waiting for the activity to start.
     */
    public static void show(Context context, Bundle args, int intentFlags) {
        if (PatchProxy.proxy(new Object[]{context, args, new Integer(intentFlags)}, null, patchRedirect, true, "4634edd7db53433405d72561e7322ccb") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        PopupManager.INSTANCE.addPopupWindow(
                DecrementCounter.nextDecrement(),
                new UserTaskPopupWindow(context, args, intentFlags)
        );
    }

    @Override
    public void onShow(int windowId) {
        if (PatchProxy.proxy(new Object[]{new Integer(windowId)}, this, patchRedirect, false, "9d8aeea68de752e587568188d4d21378") != null) {
            return;
        }
        Context context = (Context) ZeusTransformUtils.preCheckCast(contextRef.get(), Context.class, "jaldalix.plugin.union");
        // Without a context no activity can start. The entry is dismissed so the manager is not
        // left waiting on it, and a waiting caller, if one is named in args, gets
        // CONTEXT_NULL_ERROR.
        if (context == null) {
            if (args != null) {
                // task_callback_id in args tells listeners which request failed. With a null args,
                // no result is posted at all.
                postResult(args.getInt("task_callback_id"), UnionTaskErrorCodes.CONTEXT_NULL_ERROR);
            }
            PopupManager.INSTANCE.onPopupWindowDismiss(windowId);
            ALogger.w(TAG, "context is null, start activity fail!!");
            return;
        }
        Intent intent = new Intent(context, UserTaskActivity.class);
        if (args != null)
            intent.putExtras(args);
        // popup_window_id carries the manager's window id into the started activity.
        intent.putExtra("popup_window_id", windowId);
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK. The
        // caller's intentFlags are applied in every case.
        if (!ZeusTransformUtils.instanceOf(context, Activity.class))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These flags are added on top of NEW_TASK when it is set, so a caller cannot clear
        // NEW_TASK for a non-Activity context.
        intent.addFlags(intentFlags);
        ZeusTransformUtils.startActivity(context, intent, "jaldalix.plugin.union");
    }

    /**
     * Posts a GiftTaskState whose type is the callback id and whose task is an empty result built
     * with the error code. For example, callback id 7 with -112 posts type 7 carrying the
     * context-null code.
     */
    private void postResult(int callbackId, int errorCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(callbackId), new Integer(errorCode)}, this, patchRedirect, false, "264bb4f0b959081218bccb94b19e263d") != null) {
            return;
        }
        GiftTaskState taskError = new GiftTaskState();
        taskError.setType(callbackId);
        taskError.setTask(LoginResultFactory.createEmpty(errorCode));
        EventBus.getDefault().post(taskError);
    }
}
