/*
 * Declares the coupon HTTP endpoints as an annotated retrofit2 interface. Each method's parameters
 * become query parameters. Each call returns LiveData of an ApiResponse, so the result reaches
 * observers asynchronously rather than being returned directly.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse

import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.union.DataResponse
import jaldalix.optional.union.MyCouponsData
import jaldalix.optional.union.CouponResponse

interface CouponsApi {
    /**
     * Returns a paged VIP coupon list filtered by level and coupon type. Callers control paging
     * with pageNum and pageSize.
     */
    @GET("usdk/vip/coupon")
    fun getVipCouponList(
            @Query("level") level: Int,
            @Query("page_num") pageNum: Int,
            @Query("page_size") pageSize: Int,
            @Query("vip_coupon_type") vipCouponType: Int,
            @Query("keyword") keyword: String = ""
    ): LiveData<ApiResponse<CouponResponse>>

    /**
     * This is a POST, but its arguments still go in the query string: batchId is sent as "pid" and
     * pType as "ptype". When no pType is given, it defaults to TYPE_VIP_BATCH (2).
     */
    @POST("usdk/vip/receive")
    fun collectVipCoupon(@Query("pid") batchId: Long, @Query("ptype") pType: Int = TYPE_VIP_BATCH): LiveData<ApiResponse<BaseResponse>>

    /**
     * The response wraps MyCouponsData in the common Response envelope. isGlobal is nullable,
     * unlike every other parameter here.
     */
    @GET("gsdk/usdk/coupon/list")
    fun getMyCouponsList(@Query("status") status: Int, @Query("is_global") isGlobal: Boolean?)
            : LiveData<ApiResponse<Response<MyCouponsData>>>

    /**
     * A coupon is identified by batch and activity id together with a send type.
     */
    @GET("usdk/coupon/detail")
    fun getCouponDetail(
        @Query("batch_id") batchId: Long,
        @Query("activity_id") activityId: Long,
        @Query("send_type") sendType: Int
    ): LiveData<ApiResponse<DataResponse>>

    /**
     * Integer codes used by the methods above. TYPE_VIP_BATCH is the default value of the ptype
     * argument in collectVipCoupon.
     */
    companion object {
        const val TYPE_VIP_SINGLE: Int = 1
        const val TYPE_VIP_BATCH: Int = 2
        const val SEND_TYPE_ONE: Int = 1
        const val SEND_TYPE_TWO: Int = 2
        const val SEND_TYPE_THREE: Int = 3
    }
}
