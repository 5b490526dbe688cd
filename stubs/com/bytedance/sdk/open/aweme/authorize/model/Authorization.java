// Stand-in for the Douyin open SDK's (sign-in) authorization request and response.
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    /** Response type of an authorization. */
    public static final int TYPE = 2;

    public static class Request extends BaseReq {
        public String scope;
        public String state;
        /** Class name of the caller's activity that receives the answer. */
        public String callerLocalEntry;
    }

    public static class Response extends BaseResp {
        public String authCode;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
