/*
 * Loads a VIP-level gift list one page at a time for the paging library, optionally filtered by a
 * keyword. Each load posts a FetchVipGiftsTask to the main-thread executor; the task starts the
 * API call and observes its LiveData, and the observer hands the items and next key to the paging
 * callback. It then reports the page number, success flag and item count to the caller's callback.
 * GiftListDataSourceFactory builds a new source with the same arguments whenever the paging
 * library asks for one.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.GiftApi
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.paging.DataSource
import jaldalix.android.arch.paging.PageKeyedDataSource

/**
 * 礼包列表 DataSource，支持翻页和关键字过滤。
 */
class GiftListDataSource(
    private val vipLevel: Int,
    private val callback: (page: Int, success: Boolean, count: Int) -> Unit,
    private val keyword: String = ""
) : PageKeyedDataSource<Int, GiftItem>() {

    /**
     * Retrofit client bound to the gsdk domain from network settings, built once per source
     * instance.
     */
    private val api: GiftApi = ServiceManager.getService(IRetrofitService::class.java)
        .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        .create(GiftApi::class.java)

    companion object {
        const val INITIAL_PAGE = 0
        const val PAGE_SIZE = 10
    }

    /**
     * Always starts at page 0 and passes a null previous key, so the paging library never requests
     * earlier pages.
     */
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, GiftItem>) {
        loadPage(INITIAL_PAGE) { data, nextPage ->
            callback.onResult(data, null, nextPage)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, GiftItem>) {
        loadPage(params.key) { data, nextPage ->
            callback.onResult(data, nextPage)
        }
    }

    /**
     * Posts the fetch to the main-thread executor, so the observeForever call in the task is made
     * from the main thread.
     */
    private fun loadPage(page: Int, function: (List<GiftItem>, Int?) -> Unit) {
        AppExecutors.getInstance().mainThread().execute(FetchVipGiftsTask(this, page, function))
    }

    /**
     * Left empty because loadInitial gives no previous key, so this is not expected to be called.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, GiftItem>) {

    }

    private class FetchVipGiftsTask(
        private val source: GiftListDataSource,
        private val page: Int,
        private val function: (List<GiftItem>, Int?) -> Unit
    ) : Runnable {

        override fun run() {
            source.api.getVipGiftList(
                source.vipLevel,
                page,
                PAGE_SIZE,
                source.keyword
            ).observeForever(FetchVipGiftsObserver(this))
        }

        private class FetchVipGiftsObserver(private val task: FetchVipGiftsTask) :
            Observer<ApiResponse<GiftListPayload>> {
            override fun onChanged(value: ApiResponse<GiftListPayload>?) {
                onGiftsLoaded(value)
            }

            /**
             * Treats the load as successful only when the response succeeds and carries a page.
             * Otherwise the paging callback is not invoked, and the caller gets false with a count
             * of 0.
             */
            fun onGiftsLoaded(response: ApiResponse<GiftListPayload>?) {
                val page = response?.body?.data
                if (ResponseUtils.isSuccess(response) && page != null) {
                    // Compares the page count against the next zero-based index. With 3 pages, page 1 gives
                    // next key 2, while page 2 gives null and ends paging.
                    val nextPage = if (page.pageCount > task.page + 1) {
                        task.page + 1
                    } else {
                        // Flags the final item of the last page as isLast. An empty list leaves
                        // nothing flagged.
                        page.giftItemList.lastOrNull()?.isLast = true
                        null
                    }
                    task.function(page.giftItemList, nextPage)
                    // Runs after the paging callback and reports the page's actual item count,
                    // which may be below PAGE_SIZE.
                    task.source.callback(task.page, true, page.giftItemList.size)
                } else {
                    task.source.callback(task.page, false, 0)
                }
            }
        }
    }

    /**
     * Passes the same vipLevel, callback and keyword into every source it creates, so an
     * invalidated list reloads with the same filter.
     */
    class GiftListDataSourceFactory(
        private val vipLevel: Int,
        private val callback: (page: Int, success: Boolean, count: Int) -> Unit,
        private val keyword: String = ""
    ) : DataSource.Factory<Int, GiftItem>() {
        override fun create(): DataSource<Int, GiftItem> {
            return GiftListDataSource(vipLevel, callback, keyword)
        }
    }
}
