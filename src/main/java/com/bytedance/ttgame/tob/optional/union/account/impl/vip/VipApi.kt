/*
 * Declares a Retrofit-style GET endpoint that fetches VIP details and delivers the parsed response
 * through LiveData.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.vip

import com.bytedance.retrofit2.http.GET
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.union.RedeemCodeResponse

interface VipApi {

    /**
     * 获取VIP信息
     */
    @GET("usdk/vip/detail")
    fun getVipInfo(): LiveData<ApiResponse<RedeemCodeResponse>>
}
