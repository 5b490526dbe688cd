/*
 * WebView client for the request-based navigation callback. It drops mailto: links and sends every
 * other URL to ProtocolWebViewClient, which applies the same rule to the string-URL callback and
 * also handles SSL errors.
 */
package jaldalix.optional.union;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class FallbackWebViewClient extends ProtocolWebViewClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, request}, this, changeQuickRedirect, false,
                "d988d103677f3fe4ec13e2615fdf849f");
        if (result != null) {
            return (Boolean) result.result;
        }
        request = (WebResourceRequest) ZeusTransformUtils.wrapperContextForParams(request,
                WebResourceRequest.class, "jaldalix.plugin.union");
        // Returning true tells the WebView that the app handled the URL, so a mailto: link loads
        // nothing. No mail app is opened here either.
        if (request.getUrl().toString().startsWith(MAILTO_SCHEME)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(view, request);
    }
}
