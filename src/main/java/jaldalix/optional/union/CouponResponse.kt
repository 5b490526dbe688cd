/*
 * Gson-mapped response for one page of coupons: data carries the coupon_list items and the
 * page_total count, and is nullable, so readers must handle a missing payload.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

class CouponResponse : BaseResponse() {
    data class CouponData(
        @SerializedName("coupon_list") val couponList: MutableList<CouponItem>,
        @SerializedName("page_total") val pageCount: Int
    ) {
        override fun toString(): String = "Data(couponList=$couponList, pageCount=$pageCount)"
    }

    @SerializedName("data") var data: CouponData? = null
}
