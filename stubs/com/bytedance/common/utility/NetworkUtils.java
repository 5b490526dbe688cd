// Stand-in for the common utility library's network helpers (com.bytedance.common.utility).
package com.bytedance.common.utility;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class NetworkUtils {
    /**
     * Joins the pairs as a URL-encoded query string, e.g. a=1&amp;b=x+y.
     */
    public static String format(List<Pair<String, String>> params, String encoding) {
        StringBuilder query = new StringBuilder();
        try {
            for (Pair<String, String> pair : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(pair.first, encoding)).append('=')
                        .append(pair.second == null ? "" : URLEncoder.encode(pair.second, encoding));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return query.toString();
    }
}
