/*
 * Turns the cashier's outcome callbacks for one order into a reported pay result and a
 * caller's IPayCallback notification. Success and every error path first report through
 * PayResultReporter, using payInfo's product fields plus orderId and outOrderId. They then notify
 * the callback and set it to null, so only the first outcome reaches the caller. onCallbackInfo
 * only logs, and logPayEvent forwards its tag and params to UnionSdkManager.sendLog as JSON.
 */
package jaldalix.optional.union

import android.util.Log

import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult

import org.json.JSONObject

internal class CashierCallbackImpl(
    private val payInfo: PayInfo,
    private val orderId: String,
    private val outOrderId: String,
    private var callback: IPayCallback<PayResult>?
) : CashierCallback() {

    companion object {
        private const val TAG = "LivePayCallback"
    }

    private fun notifySuccess() {
        PayResultReporter.reportPayResult(
            payInfo.productId,
            payInfo.productName,
            payInfo.productType,
            payInfo.productNumber,
            payInfo.amountInCent,
            payInfo.cpOrderId,
            orderId,
            outOrderId,
            "",
            true,
            0,
            "",
            false
        )
        // The result carries the game's order id and product id from payInfo back to the caller.
        val result = PayResult.newSuccessPayResult().apply {
            setGameOrderId(payInfo.cpOrderId)
            setGameProductId(payInfo.productId)
        }
        callback?.onSuccess(result)
        // Later outcomes still report to PayResultReporter, but the caller is not notified again.
        callback = null
    }

    private fun notifyRocketError(code: Int) {
        // A code with no message maps to an empty string, so neither the report nor the PayResult
        // gets a null message.
        val msg: String = PayErrorInfo.CREATOR.getErrorMessage(code) ?: ""
        PayResultReporter.reportPayResult(
            payInfo.productId,
            payInfo.productName,
            payInfo.productType,
            payInfo.productNumber,
            payInfo.amountInCent,
            payInfo.cpOrderId,
            orderId,
            outOrderId,
            "",
            false,
            code,
            msg,
            false
        )
        callback?.onFailure(PayResult.newRocketErrorPayResult(code, msg))
        callback = null
    }

    override fun onSuccess() {
        notifySuccess()
    }

    /**
     * A cancel sends PayResultCode.CODE_USER_CANCELLED, the code PayBridge and the host read as
     * cancel.
     */
    override fun onCancel() {
        notifyRocketError(PayResultCode.CODE_USER_CANCELLED)
    }

    override fun onNetworkError() {
        notifyRocketError(107)
    }

    override fun onVerifyError() {
        notifyRocketError(108)
    }

    override fun onTimeout() {
        notifyRocketError(109)
    }

    override fun onProcessing() {
        notifyRocketError(104)
    }

    override fun onPayFailed() {
        notifyRocketError(102)
    }

    override fun onStop() {
        notifyRocketError(103)
    }

    override fun onUnknownError() {
        notifyRocketError(112)
    }

    override fun onInvalidParams() {
        notifyRocketError(101)
    }

    override fun onCallbackInfo(code: Int?, info: MutableMap<String, String>?) {
        Log.i(TAG, "Callback code = $code, info = $info")
    }

    override fun logPayEvent(tag: String?, params: MutableMap<String, String>?) {
        val coreData: UnionSdkManager = UnionSdkManager.getInstance()
        val json = JSONObject()
        // Null params still send a log, with an empty JSON object.
        if (params != null) {
            val iterator: MutableIterator<MutableMap.MutableEntry<String, String>> =
                params.entries.iterator()
            while (iterator.hasNext()) {
                val entry: MutableMap.MutableEntry<String, String> = iterator.next()
                json.put(entry.key, entry.value)
            }
        }
        coreData.sendLog(false, tag, json)
    }
}
