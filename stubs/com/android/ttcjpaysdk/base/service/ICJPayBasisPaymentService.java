// Stand-in for the billing SDK's (CJPay) basic payment service contract and its callbacks.
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

/**
 * Holds the callbacks through which a third-party payment reports back.
 */
public interface ICJPayBasisPaymentService {

    interface OnPayResultCallback {
        void onShowErrorInfo(Context context, String msg);

        void onSuccess(int code);

        void onFailure(int code);

        void onCancel(int code);

        void onDisplayCMBEnterToast(Context context, String msg);
    }

    interface OnResultCallback {
        void onResult(JSONObject result);
    }
}
