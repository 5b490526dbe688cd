// Stand-in for the Douyin open SDK's (sign-in) base request type.
package com.bytedance.sdk.open.aweme.common.model;

/**
 * A request sent to the sign-in app.
 */
public abstract class BaseReq {
}
