/*
 * Fetches the coupon list for one coupon type from CouponsRepository and publishes the items
 * through couponsData. Observers get either a non-empty list or null, and null stands for any
 * failure or an empty result.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm

import android.app.Application
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.optional.union.CouponItem
import jaldalix.android.arch.lifecycle.AndroidViewModel
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.optional.union.CouponsRepository
import jaldalix.optional.union.MyCouponsData

class CouponsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = CouponsRepository()
    private val couponsData = MutableLiveData<List<CouponItem>>()

    /**
     * The mutable LiveData is exposed, so callers can post values themselves.
     */
    fun getCouponsData(): MutableLiveData<List<CouponItem>> {
        return couponsData
    }

    /**
     * 加载优惠券数据
     */
    fun loadCoupons(couponsType: Int, reload: Boolean?) {
        repository.fetchCoupons(couponsType, reload).observeForever(Observer<ApiResponse<Response<MyCouponsData>>> { response ->
            handleResponse(response)
        })
    }

    private fun handleResponse(response: ApiResponse<Response<MyCouponsData>>?) {
        // The chain yields null when the response or body is missing, the call was not successful,
        // the code is non-zero, or the items list is null or empty. For example, code 0 with an
        // empty list posts null.
        if (response?.body?.takeIf { response.isSuccessful() }?.takeIf { it.code == 0 }
                ?.takeUnless { it.data?.items.isNullOrEmpty() } == null) {
            couponsData.postValue(null)
        } else {
            // postValue allows this callback to run off the main thread.
            couponsData.postValue(response?.body?.data?.items)
        }
    }
}
