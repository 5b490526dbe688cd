/*
 * Click on the bind tip's other button (btn_enter, labelled gsdk_account_to_link): closes the tip
 * and lets the caller log in without binding.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.view.View;

public class BindDeviceCancelListener implements View.OnClickListener {
    final TipsAuthBindDeviceDialog dialog;
    final TipsAuthBindDeviceDialog.TipsAuthBindCallback callback;

    BindDeviceCancelListener(TipsAuthBindDeviceDialog dialog, TipsAuthBindDeviceDialog.TipsAuthBindCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
        callback.onCancel();
    }
}
