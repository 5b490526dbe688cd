// Stand-in for the Douyin open SDK's (sign-in) base response type.
package com.bytedance.sdk.open.aweme.common.model;

/**
 * An answer from the sign-in app: errorCode 0 is success, -2 a cancel.
 */
public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
