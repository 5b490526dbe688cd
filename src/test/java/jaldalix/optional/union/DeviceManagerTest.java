/*
 * Checks the drawer's login-device page: rows match the server's device list, the current device
 * cannot be logged out, and logging another device out removes its row on screen and at the stub
 * server. A second test gives the adapter a device the server doesn't know and expects a failure
 * toast with the list untouched.
 */
package jaldalix.optional.union;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 18: the login devices in the drawer page, one logged out; the list after it. */
public class DeviceManagerTest extends LoginFlow {

    /**
     * A permanent observer waits for the first non-null value, so the server answer is returned
     * however late it reaches the main looper.
     */
    private static <T> T answer(LiveData<T> call) {
        AtomicReference<T> answer = new AtomicReference<>();
        call.observeForever(answer::set);
        await("server answer", () -> answer.get() != null);
        return answer.get();
    }

    /**
     * Names as the server lists them, the current device marked with a trailing "*", e.g. "[This
     * device*, Tablet]".
     */
    private static List<String> serverDevices() {
        ApiResponse<Response<DeviceListResponse>> r = answer(ServiceManager.getService(IAccountService.class).getLoginDevices());
        List<String> names = new ArrayList<>();
        for (DeviceInfo d : r.body.data.devices) {
            names.add(d.name + (d.isCurrent ? "*" : ""));
        }
        return names;
    }

    /**
     * Rows are read by position: child 1 is the log-out button, child 0 a group whose first child
     * is the name text.
     */
    private static Button logoutButton(View row) {
        return (Button) ((ViewGroup) row).getChildAt(1);
    }

    private static String rowName(View row) {
        return ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void drawerPageListsDevicesAndLogsOneOut() {
        // Logs "gamer" in at the server and makes that account current, so the device list is that
        // user's.
        SwitchAccountTest.makeCurrent(SwitchAccountTest.serverLogin("gamer"));
        assertEquals("[This device*, Tablet]", serverDevices().toString());
        TransparentActivity drawer = openDrawer(TransparentActivity.PAGE_ACCOUNT);
        button(drawer.getWindow().getDecorView(), app.getString(R.string.union_drawer_user_center_device_manager_title)).performClick();
        RecyclerView list = drawer.findViewById(R.id.rv_device_list);
        // Rows appear after the page opens, so the test waits for both before reading them.
        await("device rows", () -> list.getChildCount() == 2);
        assertEquals("This device", rowName(list.getChildAt(0)));
        // the current device has no log-out button
        assertEquals(View.GONE, logoutButton(list.getChildAt(0)).getVisibility());
        View tablet = list.getChildAt(1);
        assertEquals("Tablet", rowName(tablet));
        logoutButton(tablet).performClick();
        await("row removed", () -> list.getChildCount() == 1);
        assertEquals("[This device*]", serverDevices().toString());
        // a tab's page is the drawer's root page: Back then closes the drawer
        drawer.getWindow().getDecorView().findViewWithTag(TransparentActivity.PAGE_GIFT).performClick();
        // On the gift tab's root page, Back finishes the drawer activity instead of returning to
        // an earlier page.
        drawer.onBackPressed();
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void loggingOutAnUnknownDeviceFailsAndKeepsTheList() {
        SwitchAccountTest.makeCurrent(SwitchAccountTest.serverLogin("other"));
        // a row whose device the server no longer knows stays, with the failure toast
        DeviceInfo gone = new DeviceInfo();
        gone.bdDid = "no-such-device";
        gone.name = "Old phone";
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        devices.add(gone);
        RecyclerView list = new RecyclerView(app);
        list.setAdapter(new DeviceListAdapter(devices));
        // Runs pending main-looper work so the adapter's single row exists before the click.
        ShadowLooper.idleMainLooper();
        logoutButton(list.getChildAt(0)).performClick();
        await("failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.union_drawer_settings_logout_failed), ShadowToast.getTextOfLatestToast());
        // The adapter's backing list still holds the unknown device after the failed log-out.
        assertEquals(1, devices.size());
    }
}
