/*
 * "The code has been sent, wait for it?" confirmation shown when the user leaves an SMS-code page
 * after a send. Built from the dialog_bind_tip layout: btn_bind waits (onResult(true)), btn_enter
 * leaves (onResult(false)). create builds the dialog without showing it; showDialog shows it.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.widget.LifecycleDialog;

import jaldalix.plugin.union.R;

public class SMSWaitDialog extends LifecycleDialog {

    public interface SmsWaitListener {
        /**
         * @param wait true when the user keeps waiting on the page, false when the user leaves
         */
        void onResult(boolean wait);
    }

    public SMSWaitDialog(Context context, int theme) {
        super(context, theme);
    }

    public static SMSWaitDialog create(Activity activity, final SmsWaitListener listener) {
        final SMSWaitDialog dialog = new SMSWaitDialog(activity, R.style.lifecycle_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bind_tip, null);
        ((TextView) view.findViewById(R.id.tv_tip)).setText(R.string.union_sdk_sms_wait_tip);
        Button waitButton = view.findViewById(R.id.btn_bind);
        waitButton.setText(R.string.union_sdk_sms_wait);
        Button leaveButton = view.findViewById(R.id.btn_enter);
        leaveButton.setText(R.string.union_sdk_sms_leave);
        waitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissLifecycleDialog();
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissLifecycleDialog();
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
        dialog.setContentView(view);
        return dialog;
    }
}
