/*
 * Declares the two GET endpoints for update checks. One is a normal check by package name and
 * current version code; the other is a forced-update check by version, device platform and SDK
 * type. Each delivers its result as LiveData wrapping an ApiResponse.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.update

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.union.ForceUpdateInfo
import jaldalix.optional.union.UpdateResponse

interface UpdateApi {
    @GET("/usdk/pkg/query_update")
    fun checkUpdate(
        @Query("pkg_name") pkgName: String,
        @Query("cur_version_code") versionCode: Int
    ): LiveData<ApiResponse<UpdateResponse>>

    /**
     * The first argument is sent as the cur_version query parameter, whatever its Kotlin parameter
     * name says.
     */
    @GET("/usdk/force_update")
    fun checkForceUpdate(
        @Query("cur_version") pkgName: String,
        @Query("device_platform") devicePlatform: String,
        @Query("sdk_type") sdkType: Int
    ): LiveData<ApiResponse<ForceUpdateInfo>>
}
