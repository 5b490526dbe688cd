/*
 * Result of an account call handed to the host: a code (0 is success), a message and, after a
 * login, the user's data.
 */
package com.bytedance.ttgame.tob.optional.union.api.account;

import com.bytedance.ttgame.tob.optional.union.account.impl.aggregation.UserSdkData;

public class UserInfoResult {
    public int code;
    public String message;
    public UserSdkData data;

    @Override
    public String toString() {
        return "UserInfoResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
