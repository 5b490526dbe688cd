/*
 * One drawer gift (a game gift, one of the player's gifts or a VIP gift) as Gson reads it. status 1
 * marks a collected gift; isLast and actionClickable are list state kept on the item by the pages.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GiftItem : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var content: String? = null

    @SerializedName("icon")
    var iconUrl: String? = null

    @SerializedName("cdkey")
    var cdKey: String? = null

    /**
     * Gifts left to collect.
     */
    @SerializedName("count")
    var quantity: Int = 0

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("is_used")
    var isUsed: Boolean = false

    @SerializedName("is_expired")
    var isExpired: Boolean = false

    @SerializedName("package_name")
    var packageName: String? = null

    @SerializedName("download_url")
    var downloadUrl: String? = null

    /**
     * False while a collect request of this gift is running.
     */
    @Transient
    var actionClickable: Boolean = true

    /**
     * The final item of the last loaded page.
     */
    @Transient
    var isLast: Boolean = false

    val isCollected: Boolean
        get() = status == STATUS_COLLECTED

    fun isUnCollected(): Boolean = !isCollected

    companion object {
        const val STATUS_COLLECTED = 1
    }
}
