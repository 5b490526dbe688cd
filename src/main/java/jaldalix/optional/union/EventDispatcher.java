/*
 * Sends a named event with its JSON params into a page, as a DOM CustomEvent on the document whose
 * detail holds the params.
 */
package jaldalix.optional.union;

import android.webkit.WebView;

import org.json.JSONObject;

public class EventDispatcher {
    public static final EventDispatcher instance = new EventDispatcher();

    public boolean dispatch(String event, JSONObject params, WebView webView) {
        if (event == null || webView == null) {
            return false;
        }
        String script = "document.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
                + ", {detail: " + (params == null ? "{}" : params.toString()) + "}));";
        webView.evaluateJavascript(script, null);
        return true;
    }
}
