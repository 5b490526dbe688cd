/*
 * Declares the HTTP endpoints for the gift drawer: the game's gift list, the user's collected
 * gifts, collecting one gift, and a paged VIP-level gift query. Each method returns LiveData
 * wrapping an ApiResponse, so callers get the result by observing instead of waiting on a return
 * value. Collecting a gift is sent as a form-encoded POST carrying gift_id. The VIP query is a GET
 * whose level, page and size go in the query string, and its body is GiftListPayload rather than a
 * Response wrapper.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse

import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.union.CollectGiftResponse
import jaldalix.optional.union.GiftListPayload
import jaldalix.optional.union.GiftListResponse

/**
 * @ClassName: GiftApi
 * @PackageName: com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift
 * 礼包模块API接口
 */
interface GiftApi {
    
    /**
     * 获取游戏礼包列表
     */
    @POST("usdk/game/get_giftpkg")
    fun getGameGiftList(): LiveData<ApiResponse<Response<GiftListResponse>>>

    /**
     * 获取用户已领取的礼包列表
     */
    @POST("usdk/game/get_my_giftpkg")
    fun getMyGiftList(
        @Query("is_global") isGlobal: Boolean?
    ): LiveData<ApiResponse<Response<GiftListResponse>>>

    /**
     * 领取礼包
     * @param giftId 礼包ID
     */
    @FormUrlEncoded
    @POST("usdk/game/get_gift")
    fun collectGift(
        @Field("gift_id") giftId: Int
    ): LiveData<ApiResponse<Response<CollectGiftResponse>>>

    /**
     * 获取VIP等级礼包列表
     * @param level VIP等级
     * @param pageNum 页码
     * @param pageSize 每页数量
     * @param keyword 关键词
     */
    @GET("usdk/vip/gift")
    fun getVipGiftList(
        @Query("level") level: Int,
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
        @Query("keyword") keyword: String = ""
    ): LiveData<ApiResponse<GiftListPayload>>
    
    /**
     * Five consecutive integer codes, 5001 through 5005, kept as compile-time constants so they
     * can be used in when branches and annotations.
     */
    companion object {
        const val CODE_1 = 5001
        
        const val CODE_2 = 5002
        
        const val CODE_3 = 5003
        
        const val CODE_4 = 5004
        
        const val CODE_5 = 5005
    }
}
