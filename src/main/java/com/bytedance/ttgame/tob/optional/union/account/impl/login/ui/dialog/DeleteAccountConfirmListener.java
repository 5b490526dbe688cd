/*
 * Click on the delete dialog's delete button (the layout's btn_enter): closes the dialog and tells
 * the caller to remove the account.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.view.View;

public class DeleteAccountConfirmListener implements View.OnClickListener {
    final DeleteAccountDialog dialog;
    final DeleteAccountDialog.DeleteAccountCallback callback;

    DeleteAccountConfirmListener(DeleteAccountDialog dialog, DeleteAccountDialog.DeleteAccountCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissLifecycleDialog();
        callback.onConfirm();
    }
}
