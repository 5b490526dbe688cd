/*
 * Untitled dialog with a transparent window background, shown while a payment status is checked.
 * onCreate sets the layout and blocks dismissal by touching outside the dialog. It then registers
 * a cancel hook that reports onCancelled to the listener, and finally asks the listener to start
 * checking by calling onCheckStatus with the stored title. Dialog runs onCreate on the first
 * show() or create(), so that is when the check begins.
 */
package jaldalix.optional.union;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

public class PayStatusCheckDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final StatusCheckListener listener;
    /**
     * Used only as the argument to onCheckStatus; it is not shown as a window title.
     */
    private String title = null;

    public PayStatusCheckDialog(FragmentActivity context, String title, StatusCheckListener listener) {
        super((FragmentActivity) ZeusTransformUtils.wrapperContextForParams(context, FragmentActivity.class, "jaldalix.plugin.union"));
        listener = (StatusCheckListener) ZeusTransformUtils.wrapperContextForParams(listener, StatusCheckListener.class, "jaldalix.plugin.union");
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A hot patch that supplies onCreate skips all setup below, including the onCheckStatus
        // call.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "a1ceb909acef9fb7270f3be0c7280e1a") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the window rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Outside touches are ignored, but the back key can still cancel the dialog, which runs
        // the cancel listener below.
        setCanceledOnTouchOutside(false);
        setContentView(ZeusTransformUtils.mapRes(R.layout.union_sdk_pay_core_dialog_pay_status_check, "layout",
                "union_sdk_pay_core_dialog_pay_status_check"));

        // Fires for the back key and for cancel(), but not for a plain dismiss(), so onCancelled
        // means the user backed out.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false,
                        "41c25ecbb5023e391fcfe64b079426ce") != null) {
                    return;
                }
                dialog = (DialogInterface) ZeusTransformUtils.wrapperContextForParams(dialog, DialogInterface.class, "jaldalix.plugin.union");
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });
        // Called once per onCreate, after the layout and the cancel hook are in place.
        listener.onCheckStatus(title);
    }

    /**
     * onCheckStatus receives the dialog's title when checking should start; onCancelled comes only
     * from a cancel, never from a dismiss.
     */
    public interface StatusCheckListener {
        void onCheckStatus(String title);

        void onCancelled();
    }
}
