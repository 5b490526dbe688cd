/*
 * Whitelist of the SDK's own pages: a URL whose host is one of the trusted domains (or below one)
 * gets the common parameters and the rights of the JS bridge.
 */
package jaldalix.optional.union;

import android.net.Uri;
import android.text.TextUtils;

public class UrlWhitelist {
    /**
     * The domains of the SDK's servers and pages.
     */
    private static final String[] TRUSTED_DOMAINS = {"example"};

    public static boolean isAllowed(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return false;
        }
        host = host.toLowerCase();
        for (String domain : TRUSTED_DOMAINS) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
