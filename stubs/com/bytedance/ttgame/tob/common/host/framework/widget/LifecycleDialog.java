/* Stand-in for the game SDK host's dialog tied to its activity: showDialog shows it only while the
 * owning activity is alive, dismissLifecycleDialog dismisses it while it shows. */
package com.bytedance.ttgame.tob.common.host.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;

public class LifecycleDialog extends Dialog {
    public LifecycleDialog(Context context) {
        super(context);
    }

    public LifecycleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LifecycleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private View animationView;

    /** The content view the host animates when the dialog shows; kept as given. */
    public void setContextViewForAnimation(View view) {
        animationView = view;
    }

    public void showDialog() {
        Activity activity = activity();
        if (activity == null || !(activity.isFinishing() || activity.isDestroyed())) {
            show();
        }
    }

    public void dismissLifecycleDialog() {
        Activity activity = activity();
        if (isShowing() && (activity == null || !activity.isDestroyed())) {
            dismiss();
        }
    }

    private Activity activity() {
        if (getOwnerActivity() != null) {
            return getOwnerActivity();
        }
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
