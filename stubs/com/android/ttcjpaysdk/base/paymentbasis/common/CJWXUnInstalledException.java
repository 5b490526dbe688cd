// Stand-in for the billing SDK's (CJPay) "WeChat is not installed" exception.
package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * Thrown by a WeChat pay session when WeChat is not installed.
 */
public class CJWXUnInstalledException extends CJPayException {
    public CJWXUnInstalledException() {
        super(0);
    }
}
