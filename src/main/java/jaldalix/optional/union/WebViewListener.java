/*
 * Callbacks for a WebView's page-finished event and its loading progress updates.
 */
package jaldalix.optional.union;

import android.webkit.WebView;

/**
 * WebView 事件回调
 */
public interface WebViewListener {
    void onPageFinished(WebView webView, String url);

    void onProgressChanged(int progress);
}
