/*
 * Forwards the floating-sphere and red-dot API to FloatingSphereManager, RedDotManager and
 * UnionStateHolder, and keeps no state of its own. Each method first offers the call to PatchProxy
 * and returns early on a non-null result. Callbacks and activities are wrapped with
 * ZeusTransformUtils before being passed on. Only showFloatingSphere has a fallback: when the
 * caller passes null, it uses the session's game activity.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl

import android.app.Activity
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.FloatingSphereManager
import jaldalix.optional.union.RedDotManager
import jaldalix.optional.union.UnionStateHolder
import jaldalix.optional.union.UnionSdkManager

class FloatingService : IFloatingService {

    override fun setLogoutCallback(callback: ILogoutCallback?) {
        if (PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, "6f651efe2d9ca9fe8f76cb9dc52d6dba") != null) {
            return
        }
        // The wrapped form is what UnionStateHolder stores, so logout notifications go to it
        // rather than to the raw argument.
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(callback,
                ILogoutCallback::class.java, "jaldalix.plugin.union") as ILogoutCallback?
        UnionStateHolder.logoutCallback = wrappedCallback
    }

    override fun showFloatingSphere(activity: Activity?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, "8437911d4487b367f597dc94b0a8c71f") != null) {
            return
        }
        val wrappedActivity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java,
                "jaldalix.plugin.union") as Activity?
        if (wrappedActivity != null) {
            FloatingSphereManager.showFloatingSphere(wrappedActivity)
        } else {
            // Fall back to the game's current activity when none is passed in.
            if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().gameActivity,
                            "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity? != null) {
                FloatingSphereManager.showFloatingSphere(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().gameActivity,
                        "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union") as Activity)
            } else {
                // With neither a passed activity nor a game activity, only an error is logged and
                // no sphere is shown.
                ALogger.e(TAG, "showFloatingSphere failed, activity is null")
            }
        }
    }

    override fun hideFloatingSphereImmediately() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "de70964bfa6452a392ab1a7022a208ae") != null) {
            return
        }
        FloatingSphereManager.hideFloatingSphereImmediately()
    }

    override fun refreshRedDot(immediately: Boolean) {
        // The Boolean reaches PatchProxy as a Byte: 1 for true, 0 for false.
        if (PatchProxy.proxy(arrayOf<Any?>((if (immediately) 1 else 0).toByte()), this, changeQuickRedirect, false, "6705adaaac4c4c3bd27fad82738da050") != null) {
            return
        }
        RedDotManager.refreshRedDot(immediately)
    }

    override fun refreshRedDot() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "ea132cc8519c83f046c7f7183a3415fb") != null) {
            return
        }
        // The no-argument form behaves like refreshRedDot(false).
        RedDotManager.refreshRedDot(false)
    }

    override fun resetRedDotState() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "620aca74a792f2d2a982025c1130fbe8") != null) {
            return
        }
        RedDotManager.resetRedDotState()
    }

    companion object {
        /**
         * Log tag used for the null-activity error in showFloatingSphere.
         */
        private const val TAG = "FloatingService"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
