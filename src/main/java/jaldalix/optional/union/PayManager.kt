/*
 * Runs the payments of PayService. pay() refuses a PayInfo without product id, creates the order at
 * the server (LivePayApi), and opens CashierActivity for it with a CashierSession; the cashier's
 * outcome reaches the caller's IPayCallback through CashierCallbackImpl. payWithExistedOrder()
 * hands an order a web page already holds straight to the cashier SDK and answers PayCallback with
 * the result code (0 success, PayResultCode.CODE_USER_CANCELLED cancel). Every success is also
 * told to PaySuccessManager's listener.
 */
package jaldalix.optional.union

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult
import com.bytedance.ttgame.tob.optional.union.pay.impl.live.api.LivePayApi
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.BenefitsData
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.CashierActivity

import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.support.v4.app.FragmentActivity

import org.json.JSONObject

import java.util.concurrent.ConcurrentHashMap

/**
 * Creates an order at the server for a PayInfo, keeps the order as a CashierSession in the shared
 * companion map under its server order id, and starts CashierActivity with only that id in the
 * intent, so the activity must find the session in the map. Every caller callback is first wrapped
 * by successTracking, so the refusal, server failures and cashier outcomes all pass through the
 * same wrapper. payWithExistedOrder skips the order request and the map, and hands the order JSON
 * and a CashierCallbackImpl straight to CashierLauncher. The sessions map lives in the companion,
 * so all PayManager instances share it.
 */
class PayManager {

    /**
     * One order waiting in the cashier: what CashierActivity needs to pay it and whom to answer.
     */
    class CashierSession(
        val payInfo: PayInfo,
        val orderId: String,
        val outOrderId: String,
        val benefits: BenefitsData?,
        val callback: IPayCallback<PayResult>
    )

    /**
     * Built on first use only, against the gsdk domain of the network settings.
     */
    private val payApi: LivePayApi by lazy {
        ServiceManager.getService(IRetrofitService::class.java)
            .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
            .create(LivePayApi::class.java)
    }

    /**
     * Device and user ids the host hands to its own risk control, as JSON.
     */
    val riskControlInfo: String
        get() {
            val manager = UnionSdkManager.getInstance()
            val info = JSONObject()
            // Missing ids become empty strings, so every key is always present in the JSON.
            info.put("device_id", manager.getDid2() ?: "")
            info.put("install_id", manager.getIid2() ?: "")
            info.put("user_id", manager.getUserId())
            info.put("sdk_open_id", manager.getUniqueId() ?: "")
            info.put("os", "android")
            return info.toString()
        }

    fun pay(activity: Activity, payInfo: PayInfo, callback: IPayCallback<PayResult>?) {
        // Wrapped before the product check, so even the refusal below reaches the caller through
        // the wrapper.
        val answer = successTracking(callback)
        if (payInfo.productId.isNullOrEmpty()) {
            ALogger.w(TAG, "pay refused, no product id: $payInfo")
            answer.onFailure(PayResult.newRocketErrorPayResult(PayResultCode.CODE_PARAM_INVALID, "product id is empty"))
            return
        }
        val params = HashMap<String, String>()
        params["product_id"] = payInfo.productId
        params["product_name"] = payInfo.productName ?: ""
        params["product_type"] = payInfo.productType.toString()
        params["product_number"] = payInfo.productNumber.toString()
        params["amount"] = payInfo.amountInCent.toString()
        params["cp_order_id"] = payInfo.cpOrderId ?: ""
        // Token falls back from the current user's token to the session's extra id, then to an
        // empty string.
        params["access_token"] = AccountResponseManager.getInstance().getCurrentUser()?.getToken()
            ?: UnionSdkManager.getInstance().getExtraId() ?: ""
        params["sdk_open_id"] = UnionSdkManager.getInstance().getUniqueId() ?: ""
        val order = payApi.createOrder(params)
        order.observeForever(object : Observer<ApiResponse<LiveOrderData>> {
            override fun onChanged(response: ApiResponse<LiveOrderData>?) {
                // Removed on the first change, so only the first response of this request is
                // handled and the observer does not stay registered.
                order.removeObserver(this)
                val body = response?.body
                val data = body?.data
                val orderId = data?.orderId
                // An HTTP success with body code 0 still fails here when no order id came back.
                if (response == null || !response.isSuccessful || body == null || body.code != 0 || orderId.isNullOrEmpty()) {
                    // The server's own code is kept only when it is non-zero; for example, an HTTP
                    // error with no body, or code 0 without an order id, reports
                    // CODE_SERVER_ERROR.
                    val code = if (body != null && body.code != 0) body.code else PayResultCode.CODE_SERVER_ERROR
                    // The message prefers the body's message, then the response's error message,
                    // then a fixed text.
                    val msg = body?.message ?: response?.errorMessage ?: "create order failed"
                    ALogger.w(TAG, "create order failed: $code $msg")
                    answer.onFailure(PayResult.newRocketErrorPayResult(code, msg))
                    return
                }
                // Stored before the activity starts, because the intent carries only the order id
                // and the cashier looks the session up by it.
                sessions[orderId] = CashierSession(payInfo, orderId, data.outOrderId ?: "", data.benefits, answer)
                val intent = Intent(activity, CashierActivity::class.java)
                intent.putExtra(CashierActivity.EXTRA_ORDER_ID, orderId)
                activity.startActivity(intent)
            }
        })
    }

    /**
     * WeChat's app pay (sub-channel 0) needs WeChat installed; Alipay and WeChat's web pay are
     * always there. Other ways are not supported.
     */
    fun isPayChannelSupported(payWay: Int, paySubChannel: Int): Boolean {
        return when (payWay) {
            CashierInfo.PAY_TYPE_ALIPAY -> true
            // Any non-zero sub-channel counts as supported without checking that WeChat is
            // installed.
            CashierInfo.PAY_TYPE_WECHAT -> paySubChannel != 0 || isInstalled(UnionSdkManager.getInstance().appContext, WECHAT_PACKAGE)
            else -> false
        }
    }

    fun payWithExistedOrder(activity: FragmentActivity, request: PayRequest, callback: PayCallback) {
        val payInfo = PayInfo().apply {
            productId = request.getProductId()
            productName = request.getProductName()
            // An existing order is always paid as a single product, with the request's order id as
            // the cp order id.
            productNumber = 1
            amountInCent = request.getTotalAmount()
            cpOrderId = request.orderId
        }
        // The pay params are copied through their string form, and a null gives an empty object;
        // app_id and pay_way are then added or overwrite keys of the same name.
        val orderInfo = JSONObject(request.payParams?.toString() ?: "{}")
        orderInfo.put("app_id", request.appId ?: "")
        orderInfo.put("pay_way", request.getPayWay())
        val answer = successTracking(object : IPayCallback<PayResult> {
            override fun onSuccess(result: PayResult) {
                // Success is reported as CODE_SUCCESS no matter what code the PayResult carries.
                callback.onPayResult(PayResultCode.CODE_SUCCESS, result.message)
            }

            override fun onFailure(result: PayResult) {
                callback.onPayResult(result.code, result.message)
            }
        })
        // No CashierSession is stored for this path; the callback goes straight to the cashier
        // SDK.
        CashierLauncher.launch(activity, orderInfo,
            CashierCallbackImpl(payInfo, request.getOrderId(), request.getOrderIdOut(), answer))
    }

    companion object {
        private const val TAG = "PayManager"
        private const val WECHAT_PACKAGE = "com.tencent.mm"

        /**
         * Orders waiting in CashierActivity, by server order id.
         */
        internal val sessions = ConcurrentHashMap<String, CashierSession>()

        /**
         * Wraps the caller's callback so that a success also reaches PaySuccessManager.
         */
        internal fun successTracking(callback: IPayCallback<PayResult>?): IPayCallback<PayResult> {
            return object : IPayCallback<PayResult> {
                override fun onSuccess(result: PayResult) {
                    // PaySuccessManager is told before the caller, and is told even when the
                    // caller passed no callback.
                    PaySuccessManager.notifyPaySuccess(result)
                    callback?.onSuccess(result)
                }

                override fun onFailure(result: PayResult) {
                    callback?.onFailure(result)
                }
            }
        }

        internal fun isInstalled(context: Context?, packageName: String): Boolean {
            if (context == null) {
                return false
            }
            return try {
                // getPackageInfo throws NameNotFoundException when the package is absent, which
                // turns into false below.
                context.packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}
