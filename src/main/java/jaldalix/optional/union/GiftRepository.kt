/*
 * Exposes gift-module requests as LiveData by forwarding each call straight to GiftApi, with no
 * caching or transformation. The caller observes the returned LiveData to get the wrapped
 * response. The API client is built once per repository against the gsdk domain.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.GiftApi
import jaldalix.android.arch.lifecycle.LiveData

/**
 * 礼包模块数据仓库。
 */
class GiftRepository {

    private val api: GiftApi = ServiceManager.getService(IRetrofitService::class.java)
        .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        .create(GiftApi::class.java)

    fun fetchGameGiftList(): LiveData<ApiResponse<Response<GiftListResponse>>> {

        return api.getGameGiftList()
    }

    /**
     * Passes the unavailable flag to the API unchanged, so the server decides which gifts it
     * selects.
     */
    fun fetchMyGiftList(unavailable: Boolean): LiveData<ApiResponse<Response<GiftListResponse>>> {

        return api.getMyGiftList(unavailable)
    }

    /**
     * Each call issues a fresh collect request for the given gift id, and a repeated call sends
     * another request.
     */
    fun collectGift(giftId: Int): LiveData<ApiResponse<Response<CollectGiftResponse>>> {

        return api.collectGift(giftId)
    }
}
