// Stand-in for the billing SDK's (CJPay) pay session: a third-party payment ready to start.
package com.android.ttcjpaysdk.base.paymentbasis;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;

/**
 * Starts the payment; the outcome reaches the CJPayCallback the session was made with.
 */
public interface CJPaySession {
    void start() throws CJPayException;
}
