// Stand-in for the billing SDK's (CJPay) name/value pair used when signing a pay request.
package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * One name/value pair.
 */
public class CJPairObject {
    private final String name;
    private final String value;

    public CJPairObject(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
