/*
 * Exposes payment to callers by forwarding each call to one PayManager held for the service's
 * lifetime. Setup runs off the calling thread: onInit queues an InitTask on the disk-IO executor,
 * and that task registers the cashier launcher. This class does not hold back pay calls that
 * arrive before the queued task has run. The pay-success listener goes to the static
 * PaySuccessManager rather than to the per-service manager.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl

import android.app.Activity
import android.content.Context

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService

import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.optional.union.PaySuccessManager
import jaldalix.optional.union.PayCallback
import jaldalix.optional.union.PayManager
import jaldalix.optional.union.PayRequest
import jaldalix.optional.union.ServiceImpl

@ServiceImpl
class PayService : AbsLifecycleService(), IPayService {

    /**
     * Public so InitTask can log under the same tag.
     */
    val TAG = "PayService"

    /**
     * Created with the service, so pay calls can reach it before onInit's background task
     * finishes.
     */
    private val mPayManager = PayManager()

    override fun onInit(context: Context) {
        // onInit returns at once without waiting for the task.
        AppExecutors.getInstance().diskIO()
                .execute(InitTask(this@PayService, context))
    }

    override fun pay(activity: Activity, payInfo: PayInfo, callback: IPayCallback<PayResult>?) {
        mPayManager.pay(activity, payInfo, callback)
    }

    override fun isPayChannelSupported(payChannel: Int, paySubway: Int): Boolean {
        return mPayManager.isPayChannelSupported(payChannel, paySubway)
    }

    override fun payWithExistedOrder(activity: FragmentActivity?, request: PayRequest?, callback: PayCallback?) {
        // All three must be non-null; otherwise the request is dropped with only a warning, and a
        // given callback is never invoked.
        if (activity != null && request != null && callback != null) {
            mPayManager.payWithExistedOrder(activity, request, callback)
        } else {
            ALogger.w(TAG, "payWithExistedOrder missing params")
        }
    }

    override fun setPaySuccessListener(listener: PaySuccessListener?) {
        // The listener is stored in a static manager, so it is shared rather than tied to this
        // instance; null is passed on as given.
        PaySuccessManager.setListener(listener)
    }

    override fun getRiskControlInfo(): String {
        return mPayManager.riskControlInfo
    }
}
