/*
 * A view model for the VIP coupon drawer. It builds paged coupon lists from CouponPageSource
 * factories and drives a loading flag from first-page load callbacks. It also forwards search
 * suggestions, tagged with a request id, and sends coupons through CouponsApi. Call loadVipCoupons
 * before getVipCouponsPagedList, because it sets the lateinit list and stores the level and type
 * that searchCoupons reuses.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofit
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.CouponsApi
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.search.SearchApi
import jaldalix.android.arch.lifecycle.LifecycleOwner
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModel
import jaldalix.android.arch.paging.LivePagedListBuilder
import jaldalix.android.arch.paging.PagedList
import jaldalix.optional.union.CouponItem
import jaldalix.optional.union.CouponPageSource
import jaldalix.optional.union.ResponseUtils
import jaldalix.optional.union.SearchSuggestionsResponse

class VipCouponsViewModel : ViewModel() {
    /**
     * This is assigned only by loadVipCoupons, so reading it through getVipCouponsPagedList before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var vipCouponsPagedList: LiveData<PagedList<CouponItem>>

    private val couponsApi: CouponsApi

    /**
     * This stays -1 until loadVipCoupons runs, and searchCoupons passes whatever value is stored.
     */
    private var vipLevel = -1

    private var couponType = -1

    private val searchApi: SearchApi

    init {
        // Both APIs share one Retrofit instance for the GSDK domain
        val retrofit: IRetrofit = (ServiceManager.getService(IRetrofitService::class.java) as IRetrofitService).getRetrofit(
            NetworkSettingsConfig.getInstance().gsdkDomain)
        couponsApi = retrofit.create(
            CouponsApi::class.java)
        searchApi = retrofit.create(
            SearchApi::class.java)
    }

    /**
     * Each posted value carries the reqId of its request, so an observer can match suggestions to
     * the request that produced them.
     */
    private val searchSuggestions = SingleLiveEvent<SearchSuggestionsData>()

    /**
     * Only page-0 callbacks from either source factory write this flag.
     */
    private val loadingState = MutableLiveData<Boolean>()

    fun loadVipCoupons(vipLevel: Int, couponType: Int) {
        this.vipLevel = vipLevel
        this.couponType = couponType
        val sourceFactory =
            CouponPageSource.CouponSourceFactory(
                vipLevel,
                { page, isRetry, count ->
                    if (page == 0) {
                        // 首页加载时更新loadingState
                        loadingState.postValue(isRetry && count != 0)
                    }
                },
                couponType)
        // Each call builds a new LiveData and replaces the field, so observers of an earlier list
        // keep the old one and must fetch the new one again.
        vipCouponsPagedList = LivePagedListBuilder<Int, CouponItem>(sourceFactory, createConfig()).build()
    }

    fun observeSearchSuggestions(owner: LifecycleOwner, keyword: String, reqId: Int, tabType: Int) {
        // Every call starts a fresh request with its own observer, which is bound to the owner's
        // lifecycle.
        searchApi.getSearchSuggestions(keyword, tabType).observe(owner, object : Observer<ApiResponse<SearchSuggestionsResponse?>?> {
            override fun onChanged(o: ApiResponse<SearchSuggestionsResponse?>?) {
                handleResponse(o)
            }

            private fun handleResponse(response: ApiResponse<SearchSuggestionsResponse?>?) {
                // A failed response or a null item list still posts an entry with an empty list,
                // so each reqId always gets an answer.
                if (ResponseUtils.isSuccess(response) && response?.body?.items != null) {
                    searchSuggestions.postValue(SearchSuggestionsData(reqId, response.body!!.items!!))
                } else {
                    searchSuggestions.postValue(SearchSuggestionsData(reqId, listOf()))
                }
            }

        })
    }

    fun getSearchSuggestionData(): LiveData<SearchSuggestionsData> {
        return searchSuggestions
    }

    fun getVipCouponsPagedList(): LiveData<PagedList<CouponItem>> {
        return vipCouponsPagedList
    }

    /**
     * The keyword list is returned but not stored, and it uses the vipLevel and couponType from
     * the last loadVipCoupons call.
     */
    fun searchCoupons(keyword: String): LiveData<PagedList<CouponItem>> {
        val sourceFactory =
            CouponPageSource.CouponSourceFactory(
                vipLevel,
                { page, isRetry, count ->
                    if (page == 0) {
                        // 首页加载时更新loadingState
                        loadingState.postValue(isRetry && count != 0)
                    }
                },
                couponType, keyword)
        return LivePagedListBuilder<Int, CouponItem>(sourceFactory, createConfig()).build()
    }

    fun getLoadingState(): LiveData<Boolean> {
        return loadingState
    }

    fun sendCoupon(couponId: Long): LiveData<ApiResponse<BaseResponse>> {
        return couponsApi.collectVipCoupon(couponId)
    }

    /**
     * Pages hold 10 items and the initial load is one page of 10. With a prefetch distance of 3,
     * the next page loads once the view comes within 3 items of the end, and placeholders are
     * enabled.
     */
    private fun createConfig(): PagedList.Config {
        return PagedList.Config.Builder()
            .setEnablePlaceholders(true)
            .setPageSize(10)
            .setPrefetchDistance(3)
            .setInitialLoadSizeHint(10)
            .build()
    }

    data class SearchSuggestionsData(val reqId: Int, val list: List<SearchSuggestionsResponse.SuggestionItem>)
}
