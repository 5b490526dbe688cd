/*
 * Builds an account-deletion confirmation dialog from the dialog_bind_tip layout. Its btn_bind
 * serves as the cancel button and btn_enter as the delete button, and the text of both, along with
 * the tip, comes from string resources read through the wrapped app context. Clicks go to
 * DeleteAccountCancelListener and DeleteAccountConfirmListener, which receive both the dialog and
 * the callback. show only builds the dialog and never calls Dialog.show(), so the caller must
 * display it.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.content.Context;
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

public class DeleteAccountDialog extends LifecycleDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface DeleteAccountCallback {
        void onCancel();

        void onConfirm();
    }

    public DeleteAccountDialog(Context context) {
        // The context is wrapped for the plugin package before it reaches the LifecycleDialog
        // constructor.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public DeleteAccountDialog(Context context, int i) {
        // i is the theme resource id; show passes the lifecycle_dialog style through mapRes.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), i);
    }

    public static DeleteAccountDialog show(Context context, DeleteAccountCallback deleteAccountCallback) {
        // A non-null proxy result is returned as the dialog without building anything.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, deleteAccountCallback}, null, changeQuickRedirect, true, "5147f0fba17f429666b932b5316690ee");
        if (result != null) {
            return (DeleteAccountDialog) result.result;
        }
        // Both the context and the callback are wrapped for the plugin, and only the wrapped
        // objects are used below.
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        DeleteAccountCallback wrappedCallback = (DeleteAccountCallback) ZeusTransformUtils.wrapperContextForParams(deleteAccountCallback, DeleteAccountCallback.class, "jaldalix.plugin.union");
        // Every resource id in this method goes through mapRes together with its type and name,
        // never directly.
        final DeleteAccountDialog deleteAccountDialog = new DeleteAccountDialog(wrappedContext, ZeusTransformUtils.mapRes(R.style.lifecycle_dialog, "style", "lifecycle_dialog"));
        View view = ZeusTransformUtils.inflate(LayoutInflater.from(wrappedContext), ZeusTransformUtils.mapRes(R.layout.dialog_bind_tip, "layout", "dialog_bind_tip"), null, "jaldalix.plugin.union");
        // If inflation returns null, the dialog is returned with no content, no listeners and no
        // cancelable settings.
        if (view == null) {
            return deleteAccountDialog;
        }
        // Strings are read through UnionSdkManager's app context, not the context the caller
        // passed in.
        Context appContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        final TextView tipView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_tip, "id", "tv_tip")), TextView.class, "jaldalix.plugin.union");
        tipView.setText(ZeusTransformUtils.getResources(appContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_delete_account_tip, "string", "gsdk_account_delete_account_tip")));
        // The layout's btn_bind is relabelled here and serves as the cancel button.
        Button cancelButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_bind, "id", "btn_bind")), Button.class, "jaldalix.plugin.union");
        cancelButton.setText(ZeusTransformUtils.getResources(appContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_cancel, "string", "gsdk_account_cancel")));
        Button deleteButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_enter, "id", "btn_enter")), Button.class, "jaldalix.plugin.union");
        deleteButton.setText(ZeusTransformUtils.getResources(appContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_delete_account, "string", "gsdk_account_delete_account")));
        // With a null callback, neither button gets a click listener.
        if (wrappedCallback != null) {
            cancelButton.setOnClickListener(new DeleteAccountCancelListener(deleteAccountDialog, wrappedCallback));
            deleteButton.setOnClickListener(new DeleteAccountConfirmListener(deleteAccountDialog, wrappedCallback));
        }
        // Center the tip text when it does not fit on one line
        TextOverflowChecker.checkTextOverflow(tipView, new TextOverflowChecker.OverflowCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // jaldalix.optional.union.TextOverflowChecker.OverflowCallback
            public void onOverflowResult(boolean z) {
                // This callback only ever sets centring; when the text fits, the gravity from the
                // layout is left unchanged.
                if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f014a1c43f62f6bb8a91f0456c5bb13d") != null || !z) {
                    return;
                }
                tipView.setGravity(Gravity.CENTER);
            }
        });
        deleteAccountDialog.setContentView(view);
        // Back presses and outside touches do not close it, so it closes through the button
        // listeners or through the caller.
        deleteAccountDialog.setCancelable(false);
        deleteAccountDialog.setCanceledOnTouchOutside(false);
        deleteAccountDialog.setContextViewForAnimation(view);
        return deleteAccountDialog;
    }
}
