/*
 * Coupon detail from the server (usdk/coupon/detail): the partner app it may offer to download,
 * its package name and URL, and the status (4 = downloadable).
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
