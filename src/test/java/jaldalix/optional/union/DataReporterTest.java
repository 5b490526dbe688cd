/*
 * Checks that the game's data reporter records one AppLog event per call, with the names and
 * parameters expected. Events present before the test are skipped by noting the list's size first
 * and checking only what was added after it.
 */
package jaldalix.optional.union;

import com.bytedance.applog.AppLog;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.IDataReporter;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import host.PluginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 37: the game's data reporter records login, product and pay events in AppLog. */
public class DataReporterTest extends PluginTest {

    @Test
    public void loginProductAndPayEventsRecorded() throws Exception {
        IDataReporter reporter = ServiceManager.getService(IUnionService.class).getDataReporter();
        // The event list is shared and may already hold events from plugin startup, hence the
        // offset.
        int before = AppLog.getEvents().size();

        reporter.onEventLoginRequest("phone");
        reporter.onEventLogin("phone", true);
        reporter.onEventCreateProductRequest("gem", "Gem pack", "p-1", 2);
        // The false success flag here is recorded as the string "no", unlike the login event's
        // boolean.
        reporter.onEventPayRequest("gem", "Gem pack", "p-1", 2, "CNY", false, 600);
        reporter.onEventCheckOut("gem", "Gem pack", "p-1", 2, "CNY", true, 600);

        List<AppLog.Event> events = AppLog.getEvents().subList(before, AppLog.getEvents().size());
        // Five calls give five events: each reporter call adds exactly one event, in call order.
        assertEquals(5, events.size());
        assertEquals("dt_login_request", events.get(0).name);
        assertEquals("phone", events.get(0).params.getString("method"));
        assertEquals("login", events.get(1).name);
        assertEquals(true, events.get(1).params.getBoolean("is_success"));

        JSONObject product = events.get(2).params;
        assertEquals("dt_create_product_request", events.get(2).name);
        assertEquals("gem", product.getString("content_type"));
        assertEquals("Gem pack", product.getString("content_name"));
        assertEquals("p-1", product.getString("content_id"));
        assertEquals(2, product.getInt("content_num"));

        JSONObject pay = events.get(3).params;
        assertEquals("dt_pay_request", events.get(3).name);
        assertEquals("CNY", pay.getString("currency"));
        assertEquals("no", pay.getString("is_success"));
        assertEquals(600, pay.getInt("currency_amount"));

        // For check_out only the virtual-currency flag, currency and amount are checked, not the
        // content fields.
        JSONObject checkOut = events.get(4).params;
        assertEquals("check_out", events.get(4).name);
        assertFalse(checkOut.getBoolean("is_virtual_currency"));
        assertEquals("CNY", checkOut.getString("currency"));
        assertEquals(600, checkOut.getInt("currency_amount"));
    }
}
