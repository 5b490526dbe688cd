/*
 * One VIP coupon row as Gson reads it: its type (1 offers the partner app's download) and the
 * partner app's package and download URL. lastOnePage marks the final row of the last loaded page.
 */
package jaldalix.optional.union

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CouponItem : Serializable {
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("package_name")
    var packageName: String? = null

    @SerializedName("download_url")
    var downloadUrl: String? = null

    @Transient
    var lastOnePage: Boolean = false
}
