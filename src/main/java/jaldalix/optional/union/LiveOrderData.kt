/*
 * Gson body of the live direct-pay order answer: the server's order id, the outside order id, and
 * the benefits (coupons, coins) the cashier may apply to the order.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.BenefitsData
import com.google.gson.annotations.SerializedName

class LiveOrderData : BaseResponse() {
    @SerializedName("data")
    var data: OrderData? = null

    class OrderData {
        @SerializedName("order_id")
        var orderId: String? = null

        @SerializedName("out_order_id")
        var outOrderId: String? = null

        /**
         * Null when the order has no coupon or coin benefit.
         */
        @SerializedName("benefits")
        var benefits: BenefitsData? = null
    }
}
