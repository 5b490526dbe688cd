/*
 * Third-party auth state handed to the host: a code (0 when auth data is present), a message and
 * the Douyin auth data, which may be null.
 */
package com.bytedance.ttgame.tob.optional.union.api;

public class ThirdPartyAuthResult {
    public final int code;
    public final String message;
    public final ThirdPartyAuthData data;

    public ThirdPartyAuthResult(int code, String message, ThirdPartyAuthData data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public String toString() {
        return "ThirdPartyAuthResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
