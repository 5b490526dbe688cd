/*
 * Host listener told of every successful payment, whoever started it.
 */
package com.bytedance.ttgame.tob.optional.union.api.pay;

public interface PaySuccessListener {
    void onPaySuccess(PayResult result);
}
