/*
 * Host listener for changes of the Douyin (Aweme) auth state: login, logout and switch outcomes
 * with the current auth data.
 */
package com.bytedance.ttgame.tob.optional.union.api;

public interface IAwemeAuthCallback extends IThirdPartyAuthCallback {
    void onAuthChangeCall(AuthStateChanged state, ThirdPartyAuthResult result);
}
