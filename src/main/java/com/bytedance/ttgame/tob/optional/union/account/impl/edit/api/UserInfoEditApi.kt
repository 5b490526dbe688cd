/*
 * Declares the endpoints for fetching an avatar upload token, updating profile fields and reading
 * account info. The companion wraps each endpoint in a method that supplies the current user's
 * token. updateAvatar and updateNickname share the single form-encoded update endpoint and differ
 * only in the second field they put in the map. Every wrapper checks PatchProxy first and returns
 * the patched LiveData if one comes back. Otherwise it calls the Retrofit proxy, which is created
 * once at companion initialization against the bsdk domain.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.edit.api

import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.union.AccountResponseManager
import jaldalix.optional.union.AvatarTokenResponse
import jaldalix.optional.union.UserInfoResponse

interface UserInfoEditApi {
    /**
     * The token parameter is nullable, but the companion wrappers always pass a non-null string.
     */
    @GET("sdk/usdk/account/avatar_token")
    fun getUploadToken(@Query("token") token: String?): LiveData<ApiResponse<AvatarTokenResponse>>

    @FormUrlEncoded
    @POST("sdk/usdk/account/update")
    fun updateInfo(@FieldMap params: Map<String, String>): LiveData<ApiResponse<BaseResponse>>

    @GET("sdk/usdk/account/info")
    fun getUserInfo(@Query("token") token: String?): LiveData<ApiResponse<UserInfoResponse>>

    companion object {
        // Read by all four wrappers as the patch lookup argument.
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Built once, when the companion first loads; bsdkDomain is read only at that moment.
        private val api: UserInfoEditApi = (ServiceManager.getService(IRetrofitService::class.java))
            .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain)
            .create(UserInfoEditApi::class.java)

        fun getUploadToken(): LiveData<ApiResponse<AvatarTokenResponse>> {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "0e4c100cde860aa5b96f76eab5c230ab")
            if (result != null) {
                return result.result as LiveData<ApiResponse<AvatarTokenResponse>>
            }
            // Null when no user is logged in or the user has no token; the next line then sends an
            // empty string.
            val token = AccountResponseManager.getInstance().getCurrentUser()?.getToken()
            return api.getUploadToken(token ?: "")
        }

        fun updateAvatar(
            avatarUri: String
        ): LiveData<ApiResponse<BaseResponse>> {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(avatarUri), this, changeQuickRedirect, false,
                "8cfd3537e18b13c2bea931947cf9b15f")
            if (result != null) {
                return result.result as LiveData<ApiResponse<BaseResponse>>
            }
            // The map holds exactly two entries: the token and the one field being changed.
            val params = HashMap<String, String>()
            // A missing user gives an empty token, and the request is sent anyway.
            params.put("token", AccountResponseManager.getInstance().getCurrentUser()?.getToken() ?: "")
            params.put("avatar_uri", avatarUri)
            return api.updateInfo(params)
        }

        // Example: nickname "player1" with token "t" posts the form body token=t&nickname=player1
        // to the update endpoint.
        fun updateNickname(nickname: String): LiveData<ApiResponse<BaseResponse>> {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(nickname), this, changeQuickRedirect, false,
                "a9dbcdb59fb5f90c5f224490b095a1ac")
            if (result != null) {
                return result.result as LiveData<ApiResponse<BaseResponse>>
            }
            val params = HashMap<String, String>()
            params.put("token", AccountResponseManager.getInstance().getCurrentUser()?.getToken() ?: "")
            // The nickname is sent as given; this method does no length or content check.
            params.put("nickname", nickname)
            return api.updateInfo(params)
        }

        fun getUserInfo(): LiveData<ApiResponse<UserInfoResponse>> {
            val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "6454ffb968035a79bac8cd152d738680")
            if (result != null) {
                return result.result as LiveData<ApiResponse<UserInfoResponse>>
            }
            // Same token fallback as getUploadToken: no current user means the query carries an
            // empty token.
            val token = AccountResponseManager.getInstance().getCurrentUser()?.getToken()
            return api.getUserInfo(token ?: "")
        }
    }
}
