/*
 * Supplies a gift screen with a paged list of gifts for one VIP level, keyword searches over those
 * gifts, search suggestions and gift collection, all as LiveData. The init block builds both APIs
 * from one Retrofit instance for a single host. loadVipGifts must run before getVipGifts, because
 * it stores the level and builds the list that the getter returns. loadSearchResults reuses that
 * stored level. Both kinds of list report their first page into the shared hasMore stream.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.GiftApi
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.search.SearchApi

import jaldalix.android.arch.lifecycle.LifecycleOwner
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.lifecycle.ViewModel
import jaldalix.android.arch.paging.LivePagedListBuilder
import jaldalix.android.arch.paging.PagedList
import jaldalix.optional.union.CollectGiftResponse
import jaldalix.optional.union.GiftListDataSource
import jaldalix.optional.union.ResponseUtils
import jaldalix.optional.union.SearchSuggestionsResponse

class VipGiftViewModel : ViewModel() {

    /**
     * Stays -1 until loadVipGifts sets it, and loadSearchResults passes whatever value is current
     * at the time.
     */
    private var vipLevel = -1

    private val searchApi: SearchApi
    private val giftApi: GiftApi

    private lateinit var vipGiftsPagedList: LiveData<PagedList<GiftItem>>

    /**
     * Each suggestion response posts one value that is tagged with the caller's reqId, so an
     * observer can match an answer to its request.
     */
    private val suggestionsEvent = SingleLiveEvent<SearchSuggestionsData>()

    /**
     * The gift list and every search list share this stream, so whichever first page loaded last
     * sets its value.
     */
    private val hasMoreEvent = MutableLiveData<Boolean>()

    init {
        val service: IRetrofitService = ServiceManager.getService(IRetrofitService::class.java)
        val retrofit = service.getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        searchApi = retrofit.create(SearchApi::class.java)
        giftApi = retrofit.create(GiftApi::class.java)
    }

    fun loadVipGifts(vipLevel: Int) {
        this.vipLevel = vipLevel
        // Only page 0 sets hasMore, and it needs both the source's flag and a non-zero count:
        // hasMore true with a count of 0 posts false.
        val vipGiftDataSourceFactory = GiftListDataSource.GiftListDataSourceFactory(this.vipLevel, { page, hasMore, count ->
            if (page == 0) {
                hasMoreEvent.postValue(hasMore && count != 0)
            }
        })
        // Each call replaces the list, so anyone still observing an earlier getVipGifts result
        // keeps the old one.
        vipGiftsPagedList = LivePagedListBuilder(vipGiftDataSourceFactory, createConfig()).build()
    }

    fun observeSearchSuggestions(owner: LifecycleOwner, keyword: String, reqId: Int, limit: Int) {
        searchApi.getSearchSuggestions(keyword, limit).observe(owner, Observer<ApiResponse<SearchSuggestionsResponse?>?> { response ->
            if (ResponseUtils.isSuccessful(response)) {
                val results = response?.body?.getItems()
                if (results != null) {
                    suggestionsEvent.postValue(SearchSuggestionsData(reqId, results))
                    return@Observer
                }
            }
            // A failed response and a null item list both post an empty list, so every response
            // still gets an answer for its reqId.
            suggestionsEvent.postValue(SearchSuggestionsData(reqId, emptyList()))
        })
    }

    fun getSuggestions(): LiveData<SearchSuggestionsData> = suggestionsEvent

    /**
     * Throws UninitializedPropertyAccessException if loadVipGifts has not yet run.
     */
    fun getVipGifts(): LiveData<PagedList<GiftItem>> = vipGiftsPagedList

    /**
     * Builds a fresh list on every call and does not store it, passing the keyword to the same
     * data source factory.
     */
    fun loadSearchResults(keyword: String): LiveData<PagedList<GiftItem>> {
        val vipGiftDataSourceFactory = GiftListDataSource.GiftListDataSourceFactory(vipLevel, { page, hasMore, count ->
            if (page == 0) {
                hasMoreEvent.postValue(hasMore && count != 0)
            }
        }, keyword)
        return LivePagedListBuilder(vipGiftDataSourceFactory, createConfig()).build()
    }

    fun getHasMore(): LiveData<Boolean> = hasMoreEvent

    fun collectGift(id: Int): LiveData<ApiResponse<Response<CollectGiftResponse>>>
            = giftApi.collectGift(id)

    /**
     * Uses pages of 10 with placeholders, and fetches the next page once the list is within 3
     * items of its end.
     */
    private fun createConfig(): PagedList.Config =
            PagedList.Config.Builder()
                    .setEnablePlaceholders(true)
                    .setPageSize(10)
                    .setPrefetchDistance(3)
                    .setInitialLoadSizeHint(10)
                    .build()

    data class SearchSuggestionsData(val reqId: Int, val list: List<SearchSuggestionsResponse.SuggestionItem>)
}
