/*
 * A coupon's detail (usdk/coupon/detail) as Gson reads it: the partner app it may offer for
 * download, and the coupon's status (4 offers the download).
 */
package jaldalix.optional.union

import com.google.gson.annotations.SerializedName

class DownloadTask {
    @SerializedName("package_name")
    var packageName: String? = null

    @SerializedName("download_url")
    var downloadUrl: String? = null

    @SerializedName("status")
    var status: Int = 0
}
