/*
 * A popup web page loaded ahead of its showing, then shown by WebPopupActivity. Navigation is
 * handed to the PageController of the showing screen: sslocal:// routes and other schemes go to
 * openSchemeUrl, web links the page opens in a new window go to openUrl. The page reaches the
 * bridge as window.UnionBridge.call(method, paramsJson): "close" and "setOrientation".
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * The type and itemId given at construction never change, because PopupWebViewManager builds its
 * pool key from them in both acquire and release.
 */
public class PopupWebView extends FrameLayout {
    private final int type;
    private final long itemId;
    private WebView webView;
    private PageController pageController;
    private Activity activity;

    /**
     * Loading starts inside the constructor, before any activity or PageController is attached.
     * Title, page start and page finish callbacks that arrive while preloading are dropped, since
     * pageController is still null.
     */
    public PopupWebView(Context context, int type, long itemId, String url) {
        super(context);
        this.type = type;
        this.itemId = itemId;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new PopupClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (pageController != null) {
                    pageController.onPageTitleChanged(title);
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                // The hit test result carries the link behind the tap. Returning false below
                // refuses the new window, so the popup page stays in place and the link goes to
                // openUrl instead.
                WebView.HitTestResult hit = view.getHitTestResult();
                if (pageController != null && hit != null && hit.getExtra() != null) {
                    pageController.openUrl(hit.getExtra());
                }
                return false;
            }
        });
        // Each popup gets its own registry, holding only the close and setOrientation methods, and
        // it is exposed under the same name that BaseWebActivity uses.
        BridgeRegistry registry = new BridgeRegistry();
        registry.register(new PopupBridge());
        registry.attach(webView, BaseWebActivity.BRIDGE_NAME, new WebViewContext(webView));
        // The back key is consumed only on its ACTION_UP and only when a controller is set and
        // handleBack returns true. The ACTION_DOWN of the key is never consumed here.
        webView.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && pageController != null && pageController.handleBack());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Common query parameters are added to the server's URL before it is loaded.
        webView.loadUrl(BridgeService.INSTANCE.buildUrlWithCommonParams(url, null, context));
    }

    public int getType() {
        return type;
    }

    public long getItemId() {
        return itemId;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setPageController(PageController pageController) {
        this.pageController = pageController;
    }

    /**
     * Calling this twice is harmless; once webView is null, isDestroyed turns true and
     * PopupWebViewManager.acquire refuses this view.
     */
    public void destroyWebView() {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
        activity = null;
    }

    public boolean isDestroyed() {
        return webView == null;
    }

    private class PopupClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL with no scheme parses to a null scheme, so it takes the non-web path below.
            String scheme = Uri.parse(url).getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                return false;
            }
            if (pageController != null) {
                pageController.openSchemeUrl(url, "");
            }
            // Returning true keeps the WebView from loading any non-http(s) URL itself. This holds
            // even when no controller is set, in which case the link simply does nothing.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (pageController != null) {
                pageController.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (pageController != null) {
                pageController.onPageFinished();
            }
        }
    }

    /**
     * Bridge methods of a popup page.
     */
    public class PopupBridge implements UnionTag {
        @BridgeMethod(value = "close", sync = "SYNC")
        public BridgeResult close() {
            // The popup closes only through the controller's back handling, so the call reports
            // "not shown" both when no screen shows the popup and when handleBack declines.
            boolean handled = pageController != null && pageController.handleBack();
            return handled ? BridgeResult.ResultBuilder.success(new JSONObject(), "success")
                    : BridgeResult.ResultBuilder.failure("not shown");
        }

        @BridgeMethod(value = "setOrientation", sync = "SYNC")
        public BridgeResult setOrientation(@BridgeParam("orientation") String orientation) {
            if (pageController == null) {
                return BridgeResult.ResultBuilder.failure("not shown");
            }
            pageController.setOrientation(orientation);
            return BridgeResult.ResultBuilder.success(new JSONObject(), "success");
        }
    }
}
