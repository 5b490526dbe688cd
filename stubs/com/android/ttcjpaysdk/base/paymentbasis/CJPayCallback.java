// Stand-in for the billing SDK's (CJPay) pay session callback.
package com.android.ttcjpaysdk.base.paymentbasis;

/**
 * Result of a pay session: 0 paid, 1 failed, 2 cancelled; rawCode is the pay app's own code.
 */
public interface CJPayCallback {
    void onPayResult(int resultCode, String rawCode);
}
