/*
 * The player's own coupons (gsdk/usdk/coupon/list) as Gson reads them.
 */
package jaldalix.optional.union

import com.google.gson.annotations.SerializedName

class MyCouponsData {
    @SerializedName("items")
    var items: List<CouponItem>? = null
}
