/*
 * The context of one JS-bridge call made by a page: the WebView that shows the page, from which the
 * platform handler reads the page URL and into which events are dispatched.
 */
package jaldalix.optional.union;

import android.webkit.WebView;

public class WebViewContext implements BridgeContext, JsBridgeContext {
    private final WebView webView;

    public WebViewContext(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
