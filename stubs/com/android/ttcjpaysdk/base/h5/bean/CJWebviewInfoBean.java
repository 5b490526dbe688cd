// Stand-in for the billing SDK's (CJPay) web page description: the project uses it as a type only.
package com.android.ttcjpaysdk.base.h5.bean;

/**
 * Describes a billing web page to open; the project only passes it around.
 */
public class CJWebviewInfoBean {
}
