/*
 * Reloads the current player's profile (nickname, avatar) from the account server and keeps it in
 * UserCacheHolder, where the current user and the login pages read it; onDone then runs (the
 * drawer's account page shows the profile again).
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.account.impl.edit.api.UserInfoEditApi
import jaldalix.android.arch.lifecycle.Observer

object UserInfoRefresher {
    private const val TAG = "UserInfoRefresher"

    @JvmStatic
    fun refresh(onDone: (() -> Unit)? = null) {
        val userId = AccountResponseManager.getInstance().getCurrentUser()?.userId ?: return
        val liveData = UserInfoEditApi.getUserInfo()
        liveData.observeForever(object : Observer<ApiResponse<UserInfoResponse>> {
            override fun onChanged(response: ApiResponse<UserInfoResponse>?) {
                liveData.removeObserver(this)
                val info = response?.body?.a
                if (response?.isSuccessful != true || info == null) {
                    ALogger.i(TAG, "refresh failed: " + response?.errorMessage)
                    return
                }
                UserCacheHolder.cacheProfile(userId, info.nickname, info.avatarUrl)
                onDone?.invoke()
            }
        })
    }
}
