/*
 * Opens the SDK web page the way the host does and calls its JavaScript bridge by reflection, as
 * page script would, to pay an existing order through goToPay. openPage finds and builds the web
 * activity, goToPay and order assemble the JSON the bridge reads, and callFromPage returns the
 * bridge's JSON answer. hasText and resultUrl search the window's views for the result page, and a
 * last test checks the generated pay bridge index.
 */
package jaldalix.optional.union;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.ttcjpaysdk.base.h5.jsb.CJPayBridgeModule;
import com.bytedance.sdk.bridge.BridgeIndex_gamelive_cjpay;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import host.PluginTest;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 26: a web page pays an existing order through PayBridge.goToPay; the CJPay bridge index. */
public class PayBridgeTest extends PluginTest {

    /** Opens the SDK web page as the host does, passing over other screens the start opened. */
    private BaseWebActivity openPage(String url) throws Exception {
        // showWebView only requests a start; under Robolectric the intent is recorded, not run, so
        // recorded intents are drained until one names BaseWebActivity or a subclass, which
        // setup() then creates, starts and resumes.
        ServiceManager.getService(IWebViewService.class).showWebView(game, "Orders", url);
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            Class<?> type = Class.forName(i.getComponent().getClassName());
            if (BaseWebActivity.class.isAssignableFrom(type)) {
                return (BaseWebActivity) Robolectric.buildActivity(type.asSubclass(BaseWebActivity.class), i).setup().get();
            }
        }
        throw new AssertionError("no web page opened");
    }

    /** What the page's window.UnionBridge.call(method, json) answers. */
    private static JSONObject callFromPage(BaseWebActivity page, String method, JSONObject params) throws Exception {
        // The object registered on the page's WebView under BRIDGE_NAME is only known at run time,
        // so call(String, String) is looked up and invoked reflectively, with setAccessible
        // letting the call through even if its class is not public.
        Object bridge = shadowOf(page.getWebView()).getJavascriptInterface(BaseWebActivity.BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return new JSONObject((String) call.invoke(bridge, method, params.toString()));
    }

    private static JSONObject goToPay(JSONObject payParams, String appId) throws Exception {
        JSONObject params = new JSONObject()
                .put("pay_params", payParams)
                .put("cp_order_id", "cp-77")
                .put("burying_point_params", new JSONObject().put("product_id", "gems-60").put("total_amount", 600));
        // app_id is left out entirely when null, which is how a test reaches the "the app id is
        // null" refusal.
        return appId == null ? params : params.put("app_id", appId);
    }

    private static JSONObject order(String orderId, Integer way) throws Exception {
        JSONObject params = new JSONObject().put("order_id", orderId);
        return way == null ? params : params.put("trade_info", new JSONObject().put("way", way));
    }

    @Test
    public void pagePaysExistingOrderAndShowsTheResult() throws Exception {
        BaseWebActivity page = openPage("https://pay.service.example/order");
        JSONObject answer = callFromPage(page, "goToPay", goToPay(order("order-55", 2), "1128"));
        assertEquals(answer.toString(), BridgeResult.CODE_SUCCESS, answer.getInt("code"));

        // The result page appears after the bridge has already answered success, so the test waits
        // until resultUrl finds an attached WebView that loaded an order_detail URL.
        await("pay result page", () -> resultUrl(page.getWindow().getDecorView()) != null);
        String url = resultUrl(page.getWindow().getDecorView());
        // The URL must carry the order id that was passed in, order-55, together with
        // pay_status=0; the window shows the pay-fail text and the latest toast is the cancel
        // text.
        assertTrue(url, url.contains("g_united/order_detail") && url.contains("order_id=order-55")
                && url.contains("pay_status=0"));
        assertTrue(hasText(page.getWindow().getDecorView(), page.getString(R.string.union_drawer_order_pay_fail)));
        assertEquals(page.getString(R.string.union_drawer_order_pay_cancel), ShadowToast.getTextOfLatestToast());

        // Close goes back to the calling web page; Back then closes it as before.
        button(page.getWindow().getDecorView(), "Close").performClick();
        // resultUrl ignores web views with no parent, so null here means Close detached the result
        // page while the calling page stays shown and the activity stays open.
        assertNull(resultUrl(page.getWindow().getDecorView()));
        assertTrue(page.getWebView().isShown() && !page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void goToPayRefusesBadCalls() throws Exception {
        BaseWebActivity page = openPage("https://pay.service.example/order");
        assertEquals("the order id is null", callFromPage(page, "goToPay", goToPay(order("", 2), "1128")).getString("msg"));
        assertEquals("the app id is null", callFromPage(page, "goToPay", goToPay(order("order-56", 2), null)).getString("msg"));
        // No trade_info means way 1 (WeChat), which needs WeChat installed.
        assertEquals("wechat not installed", callFromPage(page, "goToPay", goToPay(order("order-57", null), "1128")).getString("msg"));
        assertEquals(page.getString(R.string.union_drawer_order_no_install_wechat), ShadowToast.getTextOfLatestToast());

        // A page from another host gets CODE_NO_PRIVILEGE for the same well-formed call, so this
        // refusal rests on the page's address, not on the parameters.
        BaseWebActivity untrusted = openPage("https://pages.elsewhere.test/order");
        assertEquals(BridgeResult.CODE_NO_PRIVILEGE,
                callFromPage(untrusted, "goToPay", goToPay(order("order-58", 2), "1128")).getInt("code"));
    }

    @Test
    public void cjpayIndexFindsItsMethods() {
        BridgeIndex_gamelive_cjpay index = new BridgeIndex_gamelive_cjpay();
        Map<String, Class<?>> classes = new HashMap<>();
        // The index fills caller-supplied maps: the class map keys method names to their module
        // class, and the info map, queried with "pay", keys the module class to a SubscriberInfo
        // that resolves each name to a Java Method of that name.
        index.getSubscriberClassMap(classes);
        assertEquals(CJPayBridgeModule.class, classes.get("invokePayCallback"));

        Map<Class<?>, SubscriberInfo> found = new HashMap<>();
        index.getSubscriberInfoMap(found, "pay");
        SubscriberInfo info = found.get(CJPayBridgeModule.class);
        assertNotNull(info);
        for (String name : new String[]{"pay", "invokePayCallback", "checkAppInstalled"}) {
            assertEquals(name, info.get(name).method.getName());
        }
    }

    private static boolean hasText(View view, String text) {
        // Depth-first: a TextView matches only on exact text, then each child of a ViewGroup is
        // searched; for any other view the loop condition fails at once and false is returned.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String resultUrl(View view) {
        // Only a WebView that still has a parent and whose last loaded URL contains order_detail
        // counts; the first such view found depth-first is returned.
        if (view instanceof WebView && view.getParent() != null && shadowOf((WebView) view).getLastLoadedUrl() != null
                && shadowOf((WebView) view).getLastLoadedUrl().contains("order_detail")) {
            return shadowOf((WebView) view).getLastLoadedUrl();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String url = resultUrl(((ViewGroup) view).getChildAt(i));
            if (url != null) {
                return url;
            }
        }
        return null;
    }
}
