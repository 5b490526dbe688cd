/*
 * Declares the live direct-pay order call: the params map is sent as form-encoded POST fields, and
 * the parsed order arrives asynchronously as LiveData wrapping an ApiResponse.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.live.api

import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse

import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.union.LiveOrderData

interface LivePayApi {
    /**
     * 创建直播支付订单
     */
    @FormUrlEncoded
    @POST("/gsdk/usdk/payment/live_direct_pay/v2")
    fun createOrder(@FieldMap params: Map<String, String>): LiveData<ApiResponse<LiveOrderData>>
}
