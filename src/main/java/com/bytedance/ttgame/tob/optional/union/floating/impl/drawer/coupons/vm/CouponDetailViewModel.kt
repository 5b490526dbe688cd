/*
 * Loads one coupon's detail through a Retrofit API built against the gsdk domain from the network
 * settings, and publishes it through the read-only detail LiveData. loadCouponDetail starts the
 * request and sends each response to handleResponse, which posts either the unwrapped data or
 * null. fetchCoupon hands back the request's LiveData directly, so its caller must observe it.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.CouponsApi
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModel
import jaldalix.optional.union.DataResponse
import jaldalix.optional.union.DownloadTask
import jaldalix.optional.union.ResponseUtils

class CouponDetailViewModel : ViewModel() {
    private val detailLiveData = MutableLiveData<DownloadTask>()
    private val couponsApi: CouponsApi = ServiceManager.getService(IRetrofitService::class.java)
        .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        .create(CouponsApi::class.java)

    val detail: LiveData<DownloadTask>
        get() = detailLiveData

    /**
     * 加载优惠券详情
     */
    fun loadCouponDetail(couponId: Long, activityId: Long, type: Int) {
        val couponLiveData = couponsApi.getCouponDetail(couponId, activityId, type)
        // The observer has no lifecycle owner, so the response is handled even if nothing observes
        // detail yet.
        couponLiveData.observeForever(Observer<ApiResponse<DataResponse>> { response ->
            handleResponse(response)
        })
    }

    /**
     * Nothing here reads the result; it goes only to whoever observes the returned LiveData.
     */
    fun fetchCoupon(couponId: Long): LiveData<ApiResponse<BaseResponse>> = couponsApi.collectVipCoupon(couponId)

    private fun handleResponse(response: ApiResponse<DataResponse>?) {
        val detailData = response?.body?.data
        // A null response, a response that ResponseUtils rejects, or a body without data all end
        // in the else branch.
        if (ResponseUtils.isSuccess(response) && detailData != null) {
            detailLiveData.postValue(detailData)
        } else {
            // Observers get null as the failure signal, so they must handle a null value.
            detailLiveData.postValue(null)
        }
    }
}
