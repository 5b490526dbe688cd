/*
 * Home page of the floating drawer from the server: its coupon banners (main and secondary), each
 * with its images.
 */
package jaldalix.optional.union

import com.google.gson.annotations.SerializedName

class HomeInfo {
    @SerializedName("banner_list")
    var bannerList: List<CouponBanner>? = null

    @SerializedName("secondary_banner_list")
    var secondaryBannerList: List<CouponBanner>? = null

    class CouponBanner {
        @SerializedName("image_url")
        var imageUrl: String? = null

        @SerializedName("extra_image_url")
        var extraImageUrl: String? = null
    }
}
