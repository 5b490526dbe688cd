/*
 * Exercises the web view service and its JS bridge. The tests cover the common query parameters
 * and title, back and close, an exit callback that fires when the page stops, bridge answers that
 * depend on the loaded page's host, and the file chooser returning the picked Uri. Each page is
 * started from the game activity and built by open(). Every test stops or destroys its pages,
 * because open pages count for the exit callback. call() reaches the bridge by reflection. The
 * last test calls BridgeService's URL builder directly, once without and once with the override
 * flag.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import host.PluginTest;
import jaldalix.optional.union.BaseWebActivity;
import jaldalix.optional.union.BridgeService;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30 and 32: SDK web pages (common parameters, title, back and close, exit callback), the JS bridge. */
public class WebViewServiceTest extends PluginTest {
    /**
     * A support host: the URL builder adds device details such as total_space to it, and the
     * bridge runs its handlers for it.
     */
    private static final String SDK_PAGE = "https://support.primary.example/help?lang=zh";

    @Test
    public void showWebViewLoadsTheUrlWithCommonParamsAndShowsTheTitle() {
        IWebViewService web = ServiceManager.getService(IWebViewService.class);
        web.showWebView(game, "Help", SDK_PAGE);
        ActivityController<ByteWebActivity> controller = open();
        ByteWebActivity page = controller.get();
        // The page's own path and lang stay, while device_platform, open_id and total_space are
        // added.
        String loaded = shadowOf(page.getWebView()).getLastLoadedUrl();
        Uri uri = Uri.parse(loaded);
        assertEquals("/help", uri.getPath());
        assertEquals("zh", uri.getQueryParameter("lang"));
        assertEquals("android", uri.getQueryParameter("device_platform"));
        assertNotNull(uri.getQueryParameter("open_id"));
        assertNotNull(uri.getQueryParameter("total_space"));
        assertTrue(texts(page.getWindow().getDecorView()).contains("Help"));
        // Back with no page history closes the screen.
        page.onBackPressed();
        // With no page history, back finishes the screen instead of going back in the WebView.
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();

        // A non-http scheme is refused with the invalid-URL toast, and no activity is started.
        web.showWebView(game, "Bad", "ftp://files.example/a");
        assertEquals(app.getString(R.string.gsdk_webview_invalid_url), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void closeRunsTheExitCallbackOfTheLastPage() {
        // The flag sits in an array so the lambda can set it.
        boolean[] done = {false};
        ServiceManager.getService(IWebViewService.class)
                .showWebViewWithCallback(game, "Pay", SDK_PAGE, new Bundle(), () -> done[0] = true);
        ActivityController<ByteWebActivity> controller = open();
        ByteWebActivity page = controller.get();
        // Index 1 picks the close icon by its order among the ImageViews in the decor tree.
        ImageView close = views(page.getWindow().getDecorView(), ImageView.class).get(1);
        close.performClick();
        assertTrue(page.isFinishing());
        // Finishing alone does not run the callback; it runs only once the page is stopped.
        assertFalse(done[0]);
        controller.pause().stop();
        assertTrue(done[0]);
    }

    @Test
    public void bridgeSetsTheTitleRefusesUntrustedPagesAndChoosesFiles() throws Exception {
        // An empty title leaves the page's setTitle as the only source of title text.
        ServiceManager.getService(IWebViewService.class).showWebView(game, "", SDK_PAGE);
        ActivityController<ByteWebActivity> controller = open();
        ByteWebActivity page = controller.get();
        WebView webView = page.getWebView();

        // The bridge answers setTitle with code 1, and the new title shows on screen.
        JSONObject result = call(webView, "setTitle", "{\"title\":\"From page\"}");
        assertEquals(1, result.getInt("code"));
        assertTrue(texts(page.getWindow().getDecorView()).contains("From page"));

        // Trusted SDK page, nobody logged in: the account handler runs and refuses for the login.
        result = call(webView, "openRealNameVerify", "{}");
        // On the trusted page the handler itself answers 0 because no one is logged in; after the
        // page moves to another host, the same call gets -1.
        assertEquals(0, result.getInt("code"));
        webView.loadUrl("https://evil.other.org/x");
        result = call(webView, "openRealNameVerify", "{}");
        assertEquals(-1, result.getInt("code"));

        // <input type=file>: the picker opens, the chosen file reaches the page.
        Uri[][] chosen = {null};
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        // The chrome client takes the request by returning true, and starts a chooser intent for a
        // result.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null));
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        Uri file = Uri.parse("content://files/a.png");
        // Returning RESULT_OK with the Uri as data delivers it as the first element of the array
        // passed to the callback.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);
        controller.pause().stop().destroy();
    }

    /** The page the game started, shown; each test closes its pages, as they count for the exit callback. */
    private ActivityController<ByteWebActivity> open() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ByteWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ByteWebActivity.class, intent).setup();
    }

    @Test
    public void commonParamsFollowTheWhitelistAndTheOverrideFlag() {
        // A host outside the whitelist gets no common parameters at all.
        String outside = BridgeService.INSTANCE.buildUrlWithCommonParams("https://other.org/a?b=1", null, app);
        assertNull(Uri.parse(outside).getQueryParameter("device_platform"));

        // On a whitelisted page the existing os=ios is replaced by android rather than added a
        // second time, so exactly one os value is left.
        Uri replaced = Uri.parse(BridgeService.INSTANCE.buildUrlWithCommonParams(
                "https://pages.example/a?os=ios", null, app));
        assertEquals("android", replaced.getQueryParameter("os"));
        assertEquals(1, replaced.getQueryParameters("os").size());
        // Not a support host: no device details.
        assertNull(replaced.getQueryParameter("carrier"));

        // With BYTE_COMMON_PARAMS_OVERRIDE set to true, the page's own os value is kept and other
        // bundle entries such as from_source are added as query parameters.
        Bundle keep = new Bundle();
        keep.putBoolean(IWebViewService.BYTE_COMMON_PARAMS_OVERRIDE, true);
        keep.putString("from_source", "drawer");
        Uri kept = Uri.parse(BridgeService.INSTANCE.buildUrlWithCommonParams(
                "https://pages.example/a?os=ios", keep, app));
        assertEquals("ios", kept.getQueryParameter("os"));
        assertEquals("drawer", kept.getQueryParameter("from_source"));
    }

    /**
     * Gets the object registered under BRIDGE_NAME, calls its call(String, String) by reflection
     * with setAccessible, and parses the returned string as JSON.
     */
    private static JSONObject call(WebView webView, String method, String params) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(BaseWebActivity.BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return new JSONObject((String) call.invoke(bridge, method, params));
    }
}
