// Stand-in for the billing SDK's (CJPay) third-party pay logging helper (a Kotlin class with a
// companion object in the SDK, called from Java through Companion).
package com.android.ttcjpaysdk.base.paymentbasis.common;

import android.util.Log;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService.OnPayResultCallback;

/**
 * Logs third-party pay failures and results.
 */
public class ThirdPartyPayLogUtils {
    private static final String TAG = "ThirdPartyPayLog";

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void monitorPayFailure(String payType, String msg) {
            Log.w(TAG, "pay failure, type = " + payType + ", msg = " + msg);
        }

        public void uploadPayResult(String payType, String msg, OnPayResultCallback callback) {
            Log.i(TAG, "pay result, type = " + payType + ", msg = " + msg);
        }
    }
}
