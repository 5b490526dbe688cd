/*
 * Host callback for the result of an account call (login, logout, real-name and more).
 */
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
