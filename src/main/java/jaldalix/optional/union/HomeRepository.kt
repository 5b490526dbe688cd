/*
 * Loads the floating drawer's home page (coupon banners) from the server for a game configuration.
 */
package jaldalix.optional.union

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import jaldalix.android.arch.lifecycle.LiveData

/**
 * Keeps no state. Each call builds the API and starts a new request.
 */
class HomeRepository {
    interface HomeApi {
        /**
         * The path is relative to the gsdk domain that loadHomeInfo builds Retrofit for. The app
         * id is sent as the app_id query parameter.
         */
        @GET("usdk/home/info")
        fun getHomeInfo(@Query("app_id") appId: String): LiveData<ApiResponse<Response<HomeInfo>>>
    }

    /**
     * The returned LiveData carries the response once the call ends. An empty app id from
     * HomeConfig is sent as it is.
     */
    fun loadHomeInfo(config: HomeConfig): LiveData<ApiResponse<Response<HomeInfo>>> {
        return ServiceManager.getService(IRetrofitService::class.java)
            .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
            .create(HomeApi::class.java)
            .getHomeInfo(config.appId)
    }
}
