/*
 * The union module's start after the cloud configuration load began (UnionService.onInit): the
 * stored accounts start being mirrored for the visitor-login rule (UserLoginState), once.
 */
package jaldalix.optional.union

import android.content.Context
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

object UnionInitializer {
    private const val TAG = "UnionInitializer"
    private var initialized = false

    @Synchronized
    fun init(context: Context) {
        if (initialized) return
        initialized = true
        ALogger.i(TAG, "init ${context.packageName}")
        UserLoginState.observeUserInfo()
    }
}
