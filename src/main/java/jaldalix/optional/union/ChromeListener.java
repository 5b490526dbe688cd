/*
 * Told by GChromeClient about the page title, so that the container can show it.
 */
package jaldalix.optional.union;

import android.webkit.WebView;

public interface ChromeListener {
    void onReceivedTitle(WebView view, String title);
}
