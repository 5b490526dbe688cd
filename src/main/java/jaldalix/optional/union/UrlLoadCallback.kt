/*
 * Callback that receives the WebView together with the URL it loaded.
 */
package jaldalix.optional.union

import android.webkit.WebView

/**
 * @Description: WebView回调接口(带参数)
 */
interface UrlLoadCallback {
    fun onUrlLoad(view: WebView, url: String)
}
