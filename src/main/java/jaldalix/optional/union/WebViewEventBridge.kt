/*
 * Serves a bridge for web-view contexts. It treats a context as trusted only when its WebView has
 * a non-empty URL that UrlWhitelist allows, and forwards events to EventDispatcher. Any context
 * that is not a WebViewContext yields a null URL and a false dispatch.
 */
package jaldalix.optional.union

import android.text.TextUtils

import com.meituan.robust.ChangeQuickRedirect

import org.json.JSONObject

object WebViewEventBridge : BridgeHandler {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    override fun isTrustedSource(context: BridgeContext?): Boolean {
        val url = getCurrentUrl<String>(context)
        return !TextUtils.isEmpty(url) && UrlWhitelist.isAllowed(url)
    }

    override fun <T> getCurrentUrl(context: BridgeContext?): T? {
        val currentContext = context
        return if (currentContext != null && currentContext is WebViewContext) {
            val webView = currentContext.getWebView()
            // A URL that is not of type T, or a WebView with no URL, gives null.
            webView?.url as? T
        } else {
            null
        }
    }

    override fun dispatchEvent(context: BridgeContext?, event: String, params: JSONObject): Boolean {
        val currentContext = context
        return if (currentContext != null && currentContext is WebViewContext) {
            val webView = currentContext.getWebView()
            if (webView != null) {
                // The result is whatever EventDispatcher returns; a WebViewContext without a
                // WebView returns false.
                EventDispatcher.instance.dispatch(event, params, webView)
            } else {
                false
            }
        } else {
            false
        }
    }
}
