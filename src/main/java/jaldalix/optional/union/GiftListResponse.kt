/*
 * Models a gift list read through Gson, where the JSON key "list" fills giftItemList and "title"
 * fills title.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

data class GiftListResponse(
    @SerializedName("title")
    val title: String,
    @SerializedName("list")
    val giftItemList: List<GiftItem>
) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
