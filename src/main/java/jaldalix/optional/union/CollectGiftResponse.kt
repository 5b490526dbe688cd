/*
 * Gson model pairing a collected gift's id with its cd-key.
 */
package jaldalix.optional.union

import com.google.gson.annotations.SerializedName

data class CollectGiftResponse(
    @SerializedName("gift_id")
    val id: Int,
    @SerializedName("cdkey")
    val cdKey: String,
)
