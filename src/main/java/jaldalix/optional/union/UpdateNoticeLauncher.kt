/*
 * Opens ApkUpdateNoticeActivity with the popup id and optional update text. It starts from the top
 * activity when there is one and from the application context otherwise.
 */
package jaldalix.optional.union

import android.content.Context
import android.content.Intent

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.bytedance.ttgame.tob.optional.union.update.impl.apk_force.ApkUpdateNoticeActivity

/**
 * @Description: 更新提示启动器 - 启动更新提示页面
 */
internal object UpdateNoticeLauncher {

    fun launchUpdateNotice(popupWindowId: Int, updateInfo: String?) {
        val currentActivity = ActivityLifecycleManager.getInstance().topActivity
        val context = if (currentActivity is Context) {
            currentActivity
        } else {
            UnionSdkManager.getInstance().appContext
        }

        val intent = Intent(context, ApkUpdateNoticeActivity::class.java)
        intent.putExtra("popup_window_id", popupWindowId)
        // A null text leaves the extra out entirely.
        if (updateInfo != null) {
            intent.putExtra("update_info", updateInfo)
        }
        // Needed because the context may be the application context, which cannot start an
        // activity outside a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        context?.startActivity(intent)
    }
}
