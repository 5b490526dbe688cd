/*
 * Feeds a coupon list into the paging library by fetching zero-based pages from a remote coupon
 * API. Initial and forward loads both go through loadPage. It works out the next key from the page
 * count and flags the final item of the last page. Each result also goes to the constructor
 * callback as page, success flag and item count. The nested factory builds a fresh source from the
 * same arguments.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.CouponsApi
import jaldalix.android.arch.paging.DataSource
import jaldalix.android.arch.paging.PageKeyedDataSource

class CouponPageSource(
    private val vipLevel: Int,
    private val callback: (page: Int, success: Boolean, toInsert: Int) -> Unit,
    private val couponType: Int,
    private val keyword:String = "") :
        PageKeyedDataSource<Int, CouponItem>() {

    companion object {
        const val INITIAL_PAGE_KEY = 0
        const val PAGE_SIZE = 10
    }

    /**
     * Resolved once per instance, from a Retrofit built on the gsdkDomain host.
     */
    private val couponsApi =
        ServiceManager.getService(IRetrofitService::class.java)
            .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
            .create(CouponsApi::class.java)


    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, CouponItem>) {
        // Passing null as the previous key means the paging library never asks for earlier pages.
        loadPage(INITIAL_PAGE_KEY){ list: MutableList<CouponItem>, nextPage ->
            callback.onResult(list, null, nextPage)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, CouponItem>) {
        loadPage(params.key) { list: MutableList<CouponItem>, nextPage ->
            callback.onResult(list, nextPage)
        }
    }

    //仅仅加载第一屏，上拉加载第一页以外不会在这里
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, CouponItem>) {

    }

    private fun loadPage(pageKey: Int, onLoaded: (cur: MutableList<CouponItem>, next: Int?) -> Unit ) {
        // The request and its observer are set up on the main thread, where LiveData-style
        // observeForever registration has to happen.
        AppExecutors.getInstance().mainThread().execute {
            couponsApi.getVipCouponList(vipLevel, pageKey, PAGE_SIZE, couponType, keyword).observeForever {
                var nextPage: Int? = null
                val couponData = it?.body?.data
                if (ResponseUtils.isSuccess(it) && couponData != null) {
                    // Example: pageCount 3 and pageKey 1 gives 3 > 2, so the next key is 2. With
                    // pageKey 2, 3 > 3 is false, so nextPage stays null and loading stops.
                    if (couponData.pageCount > pageKey + 1) {
                        nextPage = pageKey + 1
                    } else {
                        couponData.couponList.lastOrNull()?.also { lastOnePageItem ->
                            lastOnePageItem.lastOnePage = true
                        }
                    }
                    onLoaded(couponData.couponList, nextPage)
                    callback(pageKey, true, couponData.couponList.size)
                } else {
                    // onLoaded is not called on this path, so the paging callback gets no result
                    // for this page. Only the outer callback hears of it, with zero items.
                    callback(pageKey, false, 0)
                }
            }
        }
    }


    class CouponSourceFactory(
        private val vipLevel: Int,
        private val callback: (page: Int, success: Boolean, toInsert: Int) -> Unit,
        private val couponType: Int,
        private val keyword:String = "") :
            DataSource.Factory<Int, CouponItem>() {
        /**
         * A new source is returned on every call, since an invalidated DataSource is not reused by
         * the paging library.
         */
        override fun create(): DataSource<Int, CouponItem> {
            return CouponPageSource(vipLevel, callback, couponType, keyword)
        }
    }
}
