/*
 * In-memory cache of the current player's profile edits: the last picked image file, the avatar
 * URI last saved at the server, and the nickname and avatar last refreshed from the server per
 * user id. resolve lays these over the cached current user.
 */
package jaldalix.optional.union

import android.util.Pair
import java.io.File

object UserCacheHolder {
    var pickedFile: File? = null
        private set
    private val avatars = HashMap<Long, String>()
    private val nicknames = HashMap<Long, String>()

    fun cacheFile(file: File) {
        pickedFile = file
    }

    /** The avatar URI just saved at the server, for the current user. */
    fun cacheString(avatarUri: String) {
        val userId = AccountResponseManager.getInstance().getCurrentUser()?.userId ?: return
        avatars[userId] = avatarUri
    }

    /** The nickname and avatar the server gave for the user (UserInfoRefresher). */
    fun cacheProfile(userId: Long, nickname: String?, avatarUrl: String?) {
        nickname?.let { nicknames[userId] = it }
        avatarUrl?.let { avatars[userId] = it }
    }

    /** The cached avatar (first) and nickname (second) of the user; each null when none. */
    fun getPair(userId: Long): Pair<String?, String?> = Pair(avatars[userId], nicknames[userId])

    fun resolve(user: CachedUserInfo?): CachedUserInfo? {
        if (user != null) {
            avatars[user.userId]?.let { user.avatarUrl = it }
            nicknames[user.userId]?.let { user.nickname = it }
        }
        return user
    }
}
