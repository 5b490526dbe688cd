/*
 * Fetches the player's own coupons of one status from the coupon API, built once per repository
 * against the gsdk domain. reload is sent as is_global.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.CouponsApi
import jaldalix.android.arch.lifecycle.LiveData

class CouponsRepository {

    private val api: CouponsApi = ServiceManager.getService(IRetrofitService::class.java)
        .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        .create(CouponsApi::class.java)

    fun fetchCoupons(type: Int, reload: Boolean?): LiveData<ApiResponse<Response<MyCouponsData>>> {
        return api.getMyCouponsList(type, reload)
    }
}
