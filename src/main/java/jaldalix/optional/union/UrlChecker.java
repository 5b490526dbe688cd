/*
 * URL rules of the web container: which URLs a page may be opened with (http and https with a
 * host), and which navigations leave the web view (other schemes, such as tel: or an app's own,
 * go to the system as ACTION_VIEW).
 */
package jaldalix.optional.union;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

public class UrlChecker {
    public static final UrlChecker instance = new UrlChecker();

    public boolean isValid(String url) {
        Uri uri = Uri.parse(url);
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                && !TextUtils.isEmpty(uri.getHost());
    }

    public boolean shouldOverride(WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "about".equals(scheme)
                || "javascript".equals(scheme) || "file".equals(scheme) || "data".equals(scheme)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(intent);
        } catch (Exception ignore) {
            // No app handles the scheme: the navigation is still kept out of the page.
        }
        return true;
    }
}
