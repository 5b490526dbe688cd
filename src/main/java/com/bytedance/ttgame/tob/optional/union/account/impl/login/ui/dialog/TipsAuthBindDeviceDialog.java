/*
 * Builds the device-binding tip dialog from the same dialog_bind_tip layout that
 * DeleteAccountDialog uses. The tip gets the bind-device text and btn_enter is relabelled with
 * gsdk_account_to_link, while btn_bind keeps whatever text the layout gives it. Clicks go to
 * BindDeviceConfirmListener and BindDeviceCancelListener, which receive the dialog and the
 * callback. show returns the dialog without displaying it, and it sets only the content view.
 * dismissDialog closes the dialog only while it is showing.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.widget.LifecycleDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.TextOverflowChecker;
import jaldalix.optional.union.UnionSdkManager;
import jaldalix.plugin.union.R;

public class TipsAuthBindDeviceDialog extends LifecycleDialog {
    private static int bindMode = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static int enterMode = 2;

    public interface TipsAuthBindCallback {
        void onCancel();

        void onConfirm();
    }

    public TipsAuthBindDeviceDialog(Context context) {
        // Each constructor wraps its context for the plugin package before calling
        // LifecycleDialog.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public TipsAuthBindDeviceDialog(Context context, int i) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), i);
    }

    public TipsAuthBindDeviceDialog(Context context, boolean z, DialogInterface.OnCancelListener onCancelListener) {
        // The cancel listener is wrapped as well, in the same way as the context.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), z, (DialogInterface.OnCancelListener) ZeusTransformUtils.wrapperContextForParams(onCancelListener, DialogInterface.OnCancelListener.class, "jaldalix.plugin.union"));
    }

    public static TipsAuthBindDeviceDialog show(Context context, TipsAuthBindCallback tipsAuthBindCallback) {
        // A non-null proxy result replaces the whole build, and the dialog in it is returned as
        // is.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, tipsAuthBindCallback}, null, changeQuickRedirect, true, "fae4c558fc61ea5795a58a6d754ee621");
        if (result != null) {
            return (TipsAuthBindDeviceDialog) result.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        TipsAuthBindCallback wrappedCallback = (TipsAuthBindCallback) ZeusTransformUtils.wrapperContextForParams(tipsAuthBindCallback, TipsAuthBindCallback.class, "jaldalix.plugin.union");
        // The style id is mapped through mapRes in the same way as the layout and view ids below.
        TipsAuthBindDeviceDialog dialog = new TipsAuthBindDeviceDialog(wrappedContext, ZeusTransformUtils.mapRes(R.style.lifecycle_dialog, "style", "lifecycle_dialog"));
        View view = ZeusTransformUtils.inflate(LayoutInflater.from(wrappedContext), ZeusTransformUtils.mapRes(R.layout.dialog_bind_tip, "layout", "dialog_bind_tip"), null, "jaldalix.plugin.union");
        // If inflation fails, an empty dialog is returned with no listeners.
        if (view == null) {
            return dialog;
        }
        // This button's text is never set here, so it shows the layout's own label.
        Button bindButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_bind, "id", "btn_bind")), Button.class, "jaldalix.plugin.union");
        Button linkButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_enter, "id", "btn_enter")), Button.class, "jaldalix.plugin.union");
        // The label comes from ZeusTransformUtils.getResources on the wrapped app context.
        linkButton.setText(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_to_link, "string", "gsdk_account_to_link")));
        final TextView tipView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_tip, "id", "tv_tip")), TextView.class, "jaldalix.plugin.union");
        // The tip text is read with Context.getString on the wrapped app context itself, not
        // through ZeusTransformUtils.getResources.
        tipView.setText(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_bind_device_account_tip, "string", "gsdk_account_bind_device_account_tip")));
        // Center the tip text when it does not fit on one line
        TextOverflowChecker.checkTextOverflow(tipView, new TextOverflowChecker.OverflowCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // jaldalix.optional.union.TextOverflowChecker.OverflowCallback
            public void onOverflowResult(boolean z) {
                // A false result, or a non-null proxy result, leaves the tip's gravity unchanged.
                if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "11ba176f02e0ad552a51b07b4ecfaa5a") != null || !z) {
                    return;
                }
                tipView.setGravity(Gravity.CENTER);
            }
        });
        // With a null callback, neither button gets a listener.
        if (wrappedCallback != null) {
            bindButton.setOnClickListener(new BindDeviceConfirmListener(dialog, wrappedCallback));
            linkButton.setOnClickListener(new BindDeviceCancelListener(dialog, wrappedCallback));
        }
        // Unlike DeleteAccountDialog, this sets no cancelable flags and no animation view, so
        // those stay as LifecycleDialog leaves them.
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Calls dismissLifecycleDialog only while the dialog is showing, so a second call, or a call
     * before it is shown, does nothing.
     */
    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "92fa887ec62192d461b8ff6df073bd3a") != null) {
            return;
        }
        if (isShowing()) {
            dismissLifecycleDialog();
        }
    }
}
