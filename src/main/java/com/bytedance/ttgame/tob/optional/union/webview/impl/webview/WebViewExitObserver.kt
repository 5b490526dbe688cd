/*
 * Calls a web-view callback's onComplete when an observed lifecycle owner stops while
 * WebViewCallbackManager's page counter reads zero. The callback is wrapped once, at construction,
 * for the jaldalix.plugin.union plugin.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.arch.lifecycle.Lifecycle
import jaldalix.android.arch.lifecycle.LifecycleObserver
import jaldalix.android.arch.lifecycle.OnLifecycleEvent
import jaldalix.optional.union.WebViewCallback
import jaldalix.optional.union.WebViewCallbackManager

class WebViewExitObserver constructor(callback: WebViewCallback?) : LifecycleObserver {

    private val stopCallback: WebViewCallback? = ZeusTransformUtils.wrapperContextForParams(
        callback,
        WebViewCallback::class.java,
        "jaldalix.plugin.union"
    ) as WebViewCallback?

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActivityStop() {
        // When a patch redirect is installed through changeQuickRedirect, the redirect handles the
        // call and the normal body is skipped.
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "0d03ca69cd85c88e2cf374f9dd859b9b"
            ) != null
        ) {
            return
        }
        // A nonzero count suppresses the report, and a null callback makes this step a no-op.
        if (WebViewCallbackManager.instance.pageCounter().count() == 0) {
            stopCallback?.onComplete()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
