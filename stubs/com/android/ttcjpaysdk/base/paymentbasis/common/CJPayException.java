// Stand-in for the billing SDK's (CJPay) pay exception.
package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * A pay session that cannot start; carries the string resource id of the message to show (0 for
 * none).
 */
public class CJPayException extends Exception {
    private final int errResId;

    public CJPayException(int errResId) {
        this.errResId = errResId;
    }

    public int getErrResId() {
        return errResId;
    }
}
