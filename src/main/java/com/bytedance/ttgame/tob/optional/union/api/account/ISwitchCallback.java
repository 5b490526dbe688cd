/*
 * Host callback of a switch-account flow: the old account logged out, then the new login succeeded
 * or failed.
 */
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface ISwitchCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);

    void onLogout(T result);
}
