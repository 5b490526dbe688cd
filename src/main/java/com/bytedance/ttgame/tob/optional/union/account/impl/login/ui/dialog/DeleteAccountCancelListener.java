/*
 * Click on the delete dialog's cancel button (the layout's btn_bind): closes the dialog and tells
 * the caller the account is kept.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.view.View;

public class DeleteAccountCancelListener implements View.OnClickListener {
    final DeleteAccountDialog dialog;
    final DeleteAccountDialog.DeleteAccountCallback callback;

    DeleteAccountCancelListener(DeleteAccountDialog dialog, DeleteAccountDialog.DeleteAccountCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissLifecycleDialog();
        callback.onCancel();
    }
}
