/*
 * Checks the UnionService adapter that the pay init stores on CashierLauncher. registeredAdapter
 * reads the private static hostService field by reflection and waits until it holds a
 * UnionService. The test then calls each adapter method in turn: the union id, the pay-centre page
 * and its exit callback, the customer-service page, a monitor report, and fixed values. Each step
 * is checked through the intents and host monitor events it leaves.
 */
package jaldalix.optional.union;

import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.MonitorService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import host.Host;
import host.PluginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 38: the host adapter the pay init hands to the cashier SDK. */
public class UnionServiceImplTest extends PluginTest {

    private UnionService registeredAdapter() throws Exception {
        // The field is private and static, so it is read with get(null) after setAccessible.
        Field hostService = CashierLauncher.class.getDeclaredField("hostService");
        hostService.setAccessible(true);
        // Polls until the field holds a UnionService; null or any other value keeps the wait
        // going.
        await("cashier registered", () -> {
            try {
                return hostService.get(null) instanceof UnionService;
            } catch (IllegalAccessException e) {
                // The checked exception is rewrapped because the await condition cannot throw it.
                throw new IllegalStateException(e);
            }
        });
        return (UnionService) hostService.get(null);
    }

    @Test
    public void adapterGivesUnionIdPayCentreCustomerServiceAndMonitor() throws Exception {
        UnionService adapter = registeredAdapter();
        // The union id the adapter reports is the app log's device id.
        assertEquals(ServiceManager.getService(IAppLogService.class).getDid(), adapter.getUnionId());

        // pay centre: an SDK web page; its exit reaches the cashier's callback
        AtomicBoolean completed = new AtomicBoolean();
        adapter.showPayCenter(game, "https://pay.example/center", () -> completed.set(true));
        // The pay centre starts from the game activity, so that activity's shadow holds the
        // intent.
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(ByteWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://pay.example/center", page.getStringExtra("byte_url"));
        assertEquals("支付中心", page.getStringExtra("byte_title"));
        // The intent carries the URL unchanged, a fixed title, and common_params_override set to
        // true.
        assertTrue(page.getBooleanExtra("common_params_override", false));
        ActivityController<ByteWebActivity> web = Robolectric.buildActivity(ByteWebActivity.class, page).setup();
        // completed stays false while the page runs; it turns true only after the page is finished
        // and destroyed and the main looper has run.
        assertFalse(completed.get());
        web.get().finish();
        web.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertTrue("pay centre exit reported", completed.get());

        // customer service: the online service page opens from the app context
        CustomerServiceHandler customer = adapter.getCustomerService();
        assertTrue(customer.isAvailable());
        customer.openCustomerService();
        // The customer-service page starts from the application, so the app's shadow is read here.
        Intent cs = shadowOf(app).getNextStartedActivity();
        assertNotNull("customer service page", cs);
        assertEquals(CustomerServiceConstants.CUSTOMER_SERVICE_URL, cs.getStringExtra("byte_url"));

        // monitor: typed maps reach the host monitor; empty strings and non-numbers are left out
        JSONObject strings = new JSONObject().put("channel", "alipay").put("empty", "");
        JSONObject numbers = new JSONObject().put("cost", 12.5).put("bad", "x");
        JSONObject extra = new JSONObject().put("order", "o-1");
        adapter.getMonitorHandler().reportMonitorEvent("cashier_pay", strings, numbers, extra);
        // The last event the host monitor recorded is the one just reported.
        MonitorService.Event event = Host.monitor.events.get(Host.monitor.events.size() - 1);
        assertEquals("cashier_pay", event.name);
        assertEquals(Collections.singletonMap("channel", "alipay"), event.category);
        assertEquals(Collections.singletonMap("cost", 12.5), event.metric);
        assertEquals("o-1", event.extra.getString("order"));
        // The animation resource count and the plugin id are fixed values the adapter returns.
        assertEquals(9, adapter.getAnimationResources().size());
        assertEquals("3176", adapter.getPluginId());
    }
}
