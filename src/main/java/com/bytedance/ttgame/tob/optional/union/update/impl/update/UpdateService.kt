/*
 * Routes every update operation to one of two managers. Each method takes isForce and picks
 * ForceUpdateManager when it is true and NormalUpdateManager otherwise. onInit must run before the
 * others: it wraps the context for the plugin package and gives it to the base service,
 * initialises the normal manager, and starts the forced check. The forced check gets a factory
 * that builds one UpdatePopupWindow per content string. Download state comes back as LiveData from
 * whichever manager the flag picks.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.update

import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.union.DownloadState
import jaldalix.optional.union.AppUpdateManager as ForceUpdateManager
import jaldalix.optional.union.NormalUpdateManager

class UpdateService : AbsLifecycleService(), IUpdateService {
    override fun onInit(context: Context) {
        // The host context is wrapped under the plugin package name so that super.onInit receives
        // the wrapped context rather than the raw one.
        val pluginContext = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context
        super.onInit(pluginContext)
        // Only the normal manager gets an init call; the forced manager is started directly
        // through checkUpdate with the popup factory.
        NormalUpdateManager.init()
        // Each update content is shown through its own popup window
        ForceUpdateManager.checkUpdate(
            ZeusTransformUtils.preCheckCast(
                { content: String -> UpdatePopupWindow(content) },
                Function1::class.java,
                "jaldalix.plugin.union"
            ) as (String) -> PopupManager.IPopupWindow
        )
    }

    /**
     * The flag alone picks the LiveData source, so a caller watching a download must pass the same
     * isForce it used to start that download.
     */
    override fun getUpdateState(isForce: Boolean): LiveData<DownloadState> {
        return if (isForce) ForceUpdateManager.getState() else NormalUpdateManager.getState()
    }

    override fun startDownloadUpdate(isForce: Boolean) {
        if (isForce) {
            ForceUpdateManager.startDownload()
        } else {
            NormalUpdateManager.startDownload()
        }
    }

    override fun pauseDownloadUpdate(isForce: Boolean) {
        if (isForce) {
            ForceUpdateManager.pauseDownload()
        } else {
            NormalUpdateManager.pauseDownload()
        }
    }

    override fun resumeDownloadUpdate(isForce: Boolean) {
        if (isForce) {
            ForceUpdateManager.resumeDownload()
        } else {
            NormalUpdateManager.resumeDownload()
        }
    }

    /**
     * Each control call below follows the same split, so true always targets the forced flow and
     * false the normal one.
     */
    override fun restartDownloadUpdate(isForce: Boolean) {
        if (isForce) {
            ForceUpdateManager.restartDownload()
        } else {
            NormalUpdateManager.restartDownload()
        }
    }

    override fun installUpdate(isForce: Boolean) {
        if (isForce) {
            ForceUpdateManager.startInstall()
        } else {
            NormalUpdateManager.startInstall()
        }
    }
}
