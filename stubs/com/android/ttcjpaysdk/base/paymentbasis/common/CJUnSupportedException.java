// Stand-in for the billing SDK's (CJPay) "pay way not supported" exception.
package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * Thrown by a pay session when the installed pay app does not support the payment.
 */
public class CJUnSupportedException extends CJPayException {
    public CJUnSupportedException() {
        super(0);
    }
}
