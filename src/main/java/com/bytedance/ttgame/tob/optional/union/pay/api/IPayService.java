/*
 * Declares the payment service contract: a listener for successful payments, a pay call that
 * reports a PayResult through a callback, payment of an order that already exists, and a getter
 * for risk control information. Through ILifecycleService, implementations take part in the
 * service lifecycle.
 */
package com.bytedance.ttgame.tob.optional.union.pay.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.optional.union.PayCallback;
import jaldalix.optional.union.PayRequest;

public interface IPayService extends ILifecycleService {

    /**
     * 设置支付成功监听
     */
    void setPaySuccessListener(PaySuccessListener listener);

    void pay(Activity activity, PayInfo payInfo, IPayCallback<PayResult> callback);

    /**
     * Support is checked for a pay way together with a sub-channel, not for a pay way alone.
     */
    boolean isPayChannelSupported(int payWay, int paySubChannel);

    /**
     * 使用已存在的订单支付
     */
    void payWithExistedOrder(FragmentActivity activity, PayRequest request, PayCallback callback);

    /**
     * 获取风控信息
     */
    String getRiskControlInfo();

}
