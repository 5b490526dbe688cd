/*
 * Gson model for a gift list response whose data object carries one page of gift items plus the
 * total number of pages.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.google.gson.annotations.SerializedName

class GiftListPayload : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null

    data class Data(
        @SerializedName("gift_list")
        val giftItemList: List<GiftItem>,
        @SerializedName("page_total")
        val pageCount: Int,
    )
}
