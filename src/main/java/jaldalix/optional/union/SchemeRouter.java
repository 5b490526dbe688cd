/*
 * Opens an in-app route given as an sslocal:// URL (see PayRoutes): "//webview" opens the url
 * query parameter as an SDK web page, "//main..." opens the drawer screen with the route and the
 * parameters as extras.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each route request is built by buildRequest, optionally given extra parameters through addParam,
 * and then opened.
 */
public class SchemeRouter {
    public static final String EXTRA_ROUTE = "route";

    public static Request buildRequest(Context context, String url) {
        return new Request(context, url);
    }

    /**
     * Holds the context, the parsed URI and its query parameters in a LinkedHashMap, so the query
     * order is kept and names added later come after them.
     */
    public static class Request {
        private final Context context;
        private final Uri uri;
        private final Map<String, String> params = new LinkedHashMap<>();

        Request(Context context, String url) {
            this.context = context;
            this.uri = Uri.parse(url);
            // getQueryParameter returns the first value of a name, so a name repeated in the query
            // keeps only its first value.
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }

        /**
         * A name already taken from the query gets its value replaced, and the same request is
         * returned for chaining.
         */
        public Request addParam(String name, String value) {
            params.put(name, value);
            return this;
        }

        /**
         * False when the route is not one of the app's.
         */
        public boolean open() {
            String route = "//" + (uri.getHost() == null ? "" : uri.getHost()) + (uri.getPath() == null ? "" : uri.getPath());
            if (PayRoutes.ROUTE_WEBVIEW.equals(route)) {
                String url = params.get("url");
                // A webview route without a url parameter opens nothing.
                if (url == null) {
                    return false;
                }
                String title = params.get("title");
                ServiceManager.getService(IWebViewService.class).showWebView(context, title == null ? "" : title, url);
                return true;
            }
            // This is a prefix match, so every route starting with ROUTE_MAIN opens the drawer
            // screen.
            if (!route.startsWith(PayRoutes.ROUTE_MAIN)) {
                return false;
            }
            Intent intent = new Intent().setClassName(context, PayRoutes.TRANSPARENT_ACTIVITY_NAME);
            intent.putExtra(EXTRA_ROUTE, route);
            // The parameters are put after the route, so a parameter named "route" overwrites the
            // EXTRA_ROUTE extra.
            for (Map.Entry<String, String> param : params.entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
    }
}
