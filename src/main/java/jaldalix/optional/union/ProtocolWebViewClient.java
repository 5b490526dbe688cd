/*
 * Base WebView client for the fallback and service clients. The string-based
 * shouldOverrideUrlLoading drops mailto: URLs and passes the rest to the library client. On an SSL
 * certificate error it finds the hosting Activity by unwrapping the WebView's context and shows a
 * two-button dialog; with no Activity it cancels at once. getActivity unwraps ContextWrapper base
 * contexts recursively until it reaches an Activity or a context that is neither.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ProtocolWebViewClient extends WebViewClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Matched case-sensitively with startsWith, so "MAILTO:" does not match.
     */
    protected static final String MAILTO_SCHEME = "mailto:";

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        // PatchProxy.proxy returns non-null when a hot patch supplies this method, and the body
        // below is then skipped.
        if (PatchProxy.proxy(new Object[]{view, handler, error}, this, changeQuickRedirect, false,
                "964edb629d07a00d668cb27614135981") != null) {
            return;
        }
        // The WebView's context may wrap the Activity, so getActivity unwraps it. Each step's
        // result passes through ZeusTransformUtils before the cast.
        final Activity context = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                getActivity((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                        view.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")),
                "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        // A dialog needs an Activity window; with none found, the error is cancelled without
        // asking.
        if (context == null) {
            handler.cancel();
            return;
        }
        // Both buttons call handler.cancel(), so the page never proceeds past the certificate
        // error. The two buttons differ only in their labels.
        new AlertDialog.Builder(context)
                .setMessage("notification error ssl cert invalid")
                .setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect,
                                false, "669689d71cdc151d2e8dc546d5c20d04") != null) {
                            return;
                        }
                        dialog = (DialogInterface) ZeusTransformUtils.wrapperContextForParams(dialog,
                                DialogInterface.class, "jaldalix.plugin.union");
                        handler.cancel();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect,
                                false, "1ee9d4dc87237bb6ee19da21f812d2f8") != null) {
                            return;
                        }
                        dialog = (DialogInterface) ZeusTransformUtils.wrapperContextForParams(dialog,
                                DialogInterface.class, "jaldalix.plugin.union");
                        handler.cancel();
                    }
                }).create().show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false,
                "da084b2fbbf12d8c9c9a244f324c4c2c");
        if (result != null) {
            return (Boolean) result.result;
        }
        // url must be non-null here or startsWith throws. A mailto: link returns true, so the
        // WebView loads nothing.
        if (url.startsWith(MAILTO_SCHEME)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Recursive unwrapping. Example: for a ContextThemeWrapper around an Activity, the first call
     * sees a ContextWrapper and recurses on its base, and the second call returns the Activity. An
     * Application context unwraps to a base context that is not a wrapper, which gives null.
     */
    private Activity getActivity(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "fee4d8d9ef1c37588460661706264319");
        if (result != null) {
            return (Activity) result.result;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        // Activity is tested first because it is itself a ContextWrapper; swapping the branches
        // would unwrap past it.
        if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
            return (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
        } else if (ZeusTransformUtils.instanceOf(context, ContextWrapper.class)) {
            ContextWrapper contextWrapper = (ContextWrapper) ZeusTransformUtils.preCheckCast(context,
                    ContextWrapper.class, "jaldalix.plugin.union");
            return (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                    getActivity((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                            contextWrapper.getBaseContext(), "jaldalix.plugin.union"), Context.class,
                            "jaldalix.plugin.union")), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        } else {
            return null;
        }
    }
}
