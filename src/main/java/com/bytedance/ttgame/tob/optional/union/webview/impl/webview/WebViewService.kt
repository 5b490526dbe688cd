/*
 * Validates a URL, then either launches ByteWebActivity with the URL and title as intent extras or
 * shows a short invalid-URL toast. The three launch methods share the same check and flag logic
 * and differ only in where the extras go and whether a callback is stored in the shared
 * WebViewCallbackManager singleton first. Two lifecycle hooks set up shared state: onInit
 * initializes BridgeService, and onPrepare registers this service on the default EventBus so that
 * onLoginSuccessEvent can refresh the popup type list after each login. Every method first offers
 * its call to PatchProxy and, when a redirect is installed, returns early or returns the patch's
 * result.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.BridgeHandler
import jaldalix.optional.union.BridgeService
import jaldalix.optional.union.LoginSuccessEvent
import jaldalix.optional.union.PopupWebViewManager
import jaldalix.optional.union.WebViewCallback
import jaldalix.optional.union.WebViewCallbackManager
import jaldalix.optional.union.WebViewEventBridge
import jaldalix.optional.union.WebViewFactory
import jaldalix.optional.union.WebViewInternalServiceImpl
import jaldalix.plugin.union.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WebViewService : AbsLifecycleService(), IWebViewService {

    /**
     * These are the extra keys the launched intent carries. Each getter returns its constant
     * unless a patch redirect supplies another string.
     */
    companion object {
        /**
         * This stays null unless a patch is installed. PatchProxy.proxy consults it and gives a
         * non-null result when the redirect takes over the call.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun getUrlKey(): String {
            val patch = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "1da882406d2256f467c363b7c3eec003"
            )
            // Example: with no patch the result is "byte_url", the same key the launch methods use
            // for the URL.
            return if (patch != null) {
                patch.result as String
            } else BYTE_URL
        }

        fun getTitleKey(): String {
            val patch = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "b92d0aec3a51767ff6dc220ecdc6a085"
            )
            return if (patch != null) {
                patch.result as String
            } else BYTE_TITLE
        }

        fun getFromSourceKey(): String {
            val patch = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "be054781e34f8a149fae96d04411cfea"
            )
            return if (patch != null) {
                patch.result as String
            } else BYTE_FROM_SOURCE
        }

        fun getRefererKey(): String {
            val patch = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "54a58e0cb3aeee9bf02395c60f550566"
            )
            return if (patch != null) {
                patch.result as String
            } else BYTE_REFERER
        }

        /**
         * The launch methods write the first two keys, and all four are exposed through the
         * getters above for code outside this class.
         */
        private const val BYTE_URL = "byte_url"
        private const val BYTE_TITLE = "byte_title"
        private const val BYTE_FROM_SOURCE = "from_source"
        private const val BYTE_REFERER = "referer"
    }

    override fun onPrepare(context: Context) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context),
                this,
                changeQuickRedirect,
                false,
                "24f175155ee98cb3a75adb51b22f988b"
            ) != null
        ) {
            return
        }
        // EventBus.register throws if this subscriber is already registered, so this check lets
        // onPrepare run more than once. Until registration happens, onLoginSuccessEvent receives
        // nothing.
        if (!EventBus.getDefault()
                .isRegistered(this@WebViewService)
        ) {
            EventBus.getDefault().register(this@WebViewService)
        }
    }

    override fun onInit(context: Context) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context),
                this,
                changeQuickRedirect,
                false,
                "ec1b788e410196db721722878a07ca1f"
            ) != null
        ) {
            return
        }
        // Sets up the shared BridgeService singleton and does nothing else.
        BridgeService.init()
    }

    override fun showWebView(context: Context, title: String, url: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, title, url),
                this,
                changeQuickRedirect,
                false,
                "2440f8f0a9880cdfab006ad31125bb03"
            ) != null
        ) {
            return
        }
        // The caller's context is wrapped for the jaldalix.plugin.union plugin, and every later step,
        // including the toast, uses this wrapper instead of the raw argument.
        val contextDelegate: Context? = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context?
        if (url?.startsWith("http:") == true || url?.startsWith("https:") == true) {
            val intent = Intent(contextDelegate, ByteWebActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
            // context such as an Application, so the flag is added only in that case.
            if (!ZeusTransformUtils.instanceOf(contextDelegate, Activity::class.java)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The values are stored under "byte_url" and "byte_title". A null title is still put,
            // as a null extra.
            intent.putExtra(BYTE_URL, url)
            intent.putExtra(BYTE_TITLE, title)
            if (contextDelegate != null) {
                ZeusTransformUtils.startActivity(contextDelegate, intent, "jaldalix.plugin.union")
            }
        } else {
            // The message comes from the gsdk_webview_invalid_url string, whose id is passed
            // through mapRes together with its type and name.
            Toast.makeText(
                contextDelegate,
                ZeusTransformUtils.preCheckCast(
                    contextDelegate?.getString(
                        ZeusTransformUtils.mapRes(
                            R.string.gsdk_webview_invalid_url,
                            "string",
                            "gsdk_webview_invalid_url"
                        )
                    ),
                    CharSequence::class.java,
                    "jaldalix.plugin.union"
                ) as CharSequence?,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Works like the three-argument form but also carries the caller's extra launch data from a
     * bundle.
     */
    override fun showWebView(context: Context, title: String, url: String, bundle: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, title, url, bundle),
                this,
                changeQuickRedirect,
                false,
                "d1dacc36313f75095c6101b21fb96cc9"
            ) != null
        ) {
            return
        }
        val contextDelegate: Context? = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context?
        if (url?.startsWith("http:") == true || url?.startsWith("https:") == true) {
            val intent = Intent(contextDelegate, ByteWebActivity::class.java)
            if (!ZeusTransformUtils.instanceOf(contextDelegate, Activity::class.java)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The URL and title are written into the caller's own bundle, overwriting any existing
            // entries under these keys. For example, a bundle holding byte_title "Old" with title
            // "New" launches with "New", and the caller's bundle now holds "New" as well.
            bundle?.putString(BYTE_URL, url)
            bundle?.putString(BYTE_TITLE, title)
            bundle?.let {
                intent.putExtras(it)
            }
            // Without a bundle, the two values go straight into the intent, matching the
            // three-argument form.
            if (bundle == null) {
                intent.putExtra(BYTE_URL, url)
                intent.putExtra(BYTE_TITLE, title)
            }
            if (contextDelegate != null) {
                ZeusTransformUtils.startActivity(contextDelegate, intent, "jaldalix.plugin.union")
            }
        } else {
            Toast.makeText(
                contextDelegate,
                ZeusTransformUtils.preCheckCast(
                    contextDelegate?.getString(
                        ZeusTransformUtils.mapRes(
                            R.string.gsdk_webview_invalid_url,
                            "string",
                            "gsdk_webview_invalid_url"
                        )
                    ),
                    CharSequence::class.java,
                    "jaldalix.plugin.union"
                ) as CharSequence?,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Performs the same launch as the bundle form and also hands a completion callback to the
     * shared manager.
     */
    override fun showWebViewWithCallback(
        context: Context?,
        title: String,
        url: String,
        bundle: Bundle?,
        webViewCallback: WebViewCallback?
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, title, url, bundle, webViewCallback),
                this,
                changeQuickRedirect,
                false,
                "5b9f7f5654cc448ea7a35a056e23ad7c"
            ) != null
        ) {
            return
        }
        // Both the context and the callback are wrapped for the plugin before anything else uses
        // them.
        val contextDelegate: Context? = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "jaldalix.plugin.union"
        ) as Context?
        val webViewCallbackDelegate: WebViewCallback? =
            ZeusTransformUtils.wrapperContextForParams(
                webViewCallback,
                WebViewCallback::class.java,
                "jaldalix.plugin.union"
            ) as WebViewCallback?
        if (url?.startsWith("http:") == true || url?.startsWith("https:") == true) {
            // The callback is stored only for an accepted URL, and before the activity starts. A
            // rejected URL never reaches the manager, so this callback is not stored.
            WebViewCallbackManager.instance.setCallback(webViewCallbackDelegate)
            val intent = Intent(contextDelegate, ByteWebActivity::class.java)
            if (!ZeusTransformUtils.instanceOf(contextDelegate, Activity::class.java)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Extras are placed the same way as in the bundle form: a supplied bundle is modified
            // in place and then copied into the intent.
            if (bundle == null) {
                intent.putExtra(BYTE_URL, url)
                intent.putExtra(BYTE_TITLE, title)
            } else {
                bundle.putString(BYTE_URL, url)
                bundle.putString(BYTE_TITLE, title)
                intent.putExtras(bundle)
            }
            if (contextDelegate != null) {
                // The start goes through ZeusTransformUtils with the plugin name rather than
                // through the context's own startActivity.
                ZeusTransformUtils.startActivity(contextDelegate, intent, "jaldalix.plugin.union")
            }
        } else {
            Toast.makeText(
                contextDelegate,
                ZeusTransformUtils.preCheckCast(
                    contextDelegate?.getString(
                        ZeusTransformUtils.mapRes(
                            R.string.gsdk_webview_invalid_url,
                            "string",
                            "gsdk_webview_invalid_url"
                        )
                    ),
                    CharSequence::class.java,
                    "jaldalix.plugin.union"
                ) as CharSequence?,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Returns the WebViewEventBridge singleton, passed through a ZeusTransformUtils cast check and
     * typed as a BridgeHandler, unless a patch supplies a different handler.
     */
    override fun getBridgePlatformHandler(): BridgeHandler {
        val patch = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            "d6fdba938c64758b50c053db1344ab73"
        )
        return if (patch != null) {
            patch.result as BridgeHandler
        } else ZeusTransformUtils.preCheckCast(
            WebViewEventBridge,
            BridgeHandler::class.java,
            "jaldalix.plugin.union"
        ) as BridgeHandler
    }

    /**
     * Follows the same pattern for the internal service: the WebViewInternalServiceImpl singleton
     * is checked and cast to its interface.
     */
    override fun getInternalService(): WebViewFactory {
        val patch = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            "263637caa84366850e111e4b36c5be6c"
        )
        return if (patch != null) {
            patch.result as WebViewFactory
        } else ZeusTransformUtils.preCheckCast(
            WebViewInternalServiceImpl.instance,
            WebViewFactory::class.java,
            "jaldalix.plugin.union"
        ) as WebViewFactory
    }

    /**
     * The default EventBus delivers this only after onPrepare has registered the service. Under
     * EventBus's default thread mode, it runs on the thread that posted the event.
     */
    @Subscribe
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        if (PatchProxy.proxy(
                arrayOf<Any>(event),
                this,
                changeQuickRedirect,
                false,
                "5f3ee52a34a78db68142b7c79ac06d64"
            ) != null
        ) {
            return
        }
        // Every login event triggers a fresh fetch of the popup type list. The event's contents
        // are never read.
        PopupWebViewManager.instance.fetchPopupTypeList()
    }
}
