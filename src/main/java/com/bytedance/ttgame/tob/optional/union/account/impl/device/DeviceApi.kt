/*
 * Declares the Retrofit endpoints for listing the devices logged into the current account and
 * logging one of them out. The companion's wrappers fill in the current user's token. The
 * companion builds a single DeviceApi proxy against the bsdk domain when it is first initialized,
 * so the retrofit service and network settings must be available by then. Each wrapper first asks
 * PatchProxy and returns any patched LiveData; otherwise it returns the endpoint's LiveData.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.device

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.union.AccountResponseManager
import jaldalix.optional.union.DeviceListResponse

interface DeviceApi {

    /**
     * The account token travels as the "token" query parameter.
     */
    @GET("sdk/usdk/account/logon_device")
    fun getLoginDevices(@Query("token") token: String): LiveData<ApiResponse<Response<DeviceListResponse>>>

    /**
     * Form-encoded POST: the token and the target device id are sent as the form fields token and
     * logout_bd_did.
     */
    @FormUrlEncoded
    @POST("sdk/usdk/account/logout")
    fun logoutDevice(
        @Field("token") token: String,
        @Field("logout_bd_did") deviceId: String
    ): LiveData<ApiResponse<Response<Any>>>

    companion object {
        // Read by both wrappers as the patch lookup argument.
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // bsdkDomain is read only once, here, when the companion is initialized.
        private val api: DeviceApi =
            (ServiceManager.getService(IRetrofitService::class.java)).getRetrofit(
                NetworkSettingsConfig.getInstance().bsdkDomain
            ).create(DeviceApi::class.java)

        fun getLoginDevices(): LiveData<ApiResponse<Response<DeviceListResponse>>> {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "95c56bf4b8ac32c5318bc4c2007b8e4b")
            if (result != null) {
                return result.result as LiveData<ApiResponse<Response<DeviceListResponse>>>
            }
            // With no current user or no token, the request is still sent, with an empty token
            // string.
            return api.getLoginDevices(AccountResponseManager.getInstance().getCurrentUser()?.getToken() ?: "")
        }

        fun logoutDevice(deviceId: String): LiveData<ApiResponse<Response<Any>>> {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(deviceId), this, changeQuickRedirect, false,
                "2503aaef20c1f8a1ce2d1a10405779b2")
            if (result != null) {
                return result.result as LiveData<ApiResponse<Response<Any>>>
            }
            // The token falls back to an empty string as in getLoginDevices; deviceId is passed
            // through unchanged.
            return api.logoutDevice(AccountResponseManager.getInstance().getCurrentUser()?.getToken() ?: "", deviceId)
        }
    }
}
