/*
 * Click on the bind tip's bind button (btn_bind): closes the tip and asks the caller to bind this
 * device to the visitor account.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.view.View;

public class BindDeviceConfirmListener implements View.OnClickListener {
    final TipsAuthBindDeviceDialog dialog;
    final TipsAuthBindDeviceDialog.TipsAuthBindCallback callback;

    BindDeviceConfirmListener(TipsAuthBindDeviceDialog dialog, TipsAuthBindDeviceDialog.TipsAuthBindCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
        callback.onConfirm();
    }
}
