/* Stand-in for the game SDK host's URI helpers: add a query parameter, and find or remove one in a
 * URL being built in a StringBuilder. */
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.net.Uri;

public class UriUtils {
    public static Uri addUriParameter(Uri uri, String key, String value) {
        return uri.buildUpon().appendQueryParameter(key, value).build();
    }

    /** Position of "key=" as a query parameter in the built URL, or -1. */
    public static int findQuery(Uri uri, StringBuilder url, String key) {
        int q = url.indexOf("?");
        if (q < 0 || key == null) {
            return -1;
        }
        for (int i = url.indexOf(key + "=", q); i >= 0; i = url.indexOf(key + "=", i + 1)) {
            char before = url.charAt(i - 1);
            if (before == '?' || before == '&') {
                return i;
            }
        }
        return -1;
    }

    /** Removes every "key=value" query parameter from the built URL; returns the same builder. */
    public static StringBuilder removeQuery(Uri uri, StringBuilder url, String key) {
        int i;
        while ((i = findQuery(uri, url, key)) > 0) {
            int end = url.indexOf("&", i);
            if (end < 0) {
                // The last parameter: drop it with the separator before it, but keep a bare '?'.
                url.delete(url.charAt(i - 1) == '&' ? i - 1 : i, url.length());
            } else {
                url.delete(i, end + 1);
            }
        }
        return url;
    }
}
