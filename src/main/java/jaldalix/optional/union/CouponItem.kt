/*
 * One VIP coupon row as Gson reads it: its batch and activity (the keys of its send, detail and
 * claim), title, amount and threshold (MiniCouponView shows them), whether the player has received
 * it, its type (1 offers the partner app's download) and the partner app's package and download
 * URL. lastOnePage marks the final row of the last loaded page.
 */
package jaldalix.optional.union

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CouponItem : Serializable {
    @SerializedName("batch_id")
    var batchId: Long = 0

    @SerializedName("activity_id")
    var activityId: Long = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("amount")
    var amount: Int = 0

    @SerializedName("threshold")
    var threshold: Int = 0

    @SerializedName("received")
    var received: Boolean = false

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("package_name")
    var packageName: String? = null

    @SerializedName("download_url")
    var downloadUrl: String? = null

    @Transient
    var lastOnePage: Boolean = false
}
