// Stand-in for the billing SDK's (CJPay) host info type: the project uses it as a type only.
package com.android.ttcjpaysdk.base;

/**
 * What the host tells the billing SDK about itself; the project only passes it around.
 */
public class CJPayHostInfo {
}
