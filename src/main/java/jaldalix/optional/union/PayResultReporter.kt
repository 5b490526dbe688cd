/*
 * Sends the "pay_result" event for one cashier outcome: the product, the game's and the server's
 * order ids, and whether it succeeded with which code and message.
 */
package jaldalix.optional.union

import org.json.JSONObject

object PayResultReporter {

    @JvmStatic
    fun reportPayResult(
        productId: String?,
        productName: String?,
        productType: Int,
        productNumber: Int,
        amountInCent: Int,
        cpOrderId: String?,
        orderId: String,
        outOrderId: String,
        payWay: String,
        success: Boolean,
        code: Int,
        msg: String,
        existedOrder: Boolean
    ) {
        val params = JSONObject()
        params.put("product_id", productId ?: "")
        params.put("product_name", productName ?: "")
        params.put("product_type", productType)
        params.put("product_number", productNumber)
        params.put("amount", amountInCent)
        params.put("cp_order_id", cpOrderId ?: "")
        params.put("order_id", orderId)
        params.put("out_order_id", outOrderId)
        params.put("pay_way", payWay)
        params.put("result", if (success) "success" else "fail")
        params.put("code", code)
        params.put("msg", msg)
        params.put("existed_order", if (existedOrder) 1 else 0)
        UnionSdkManager.getInstance().sendLog("pay_result", params)
    }
}
