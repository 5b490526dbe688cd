/*
 * Host callback for the outcome of a payment.
 */
package com.bytedance.ttgame.tob.optional.union.api.pay;

public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailure(T result);
}
