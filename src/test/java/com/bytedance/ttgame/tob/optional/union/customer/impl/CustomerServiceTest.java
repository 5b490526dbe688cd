/*
 * Hosts CustomerServiceFragment in a bare activity and compares its phone, e-mail and online-time
 * rows with the values of the registered ICustomerService. It then clicks the e-mail row to check
 * that the address was copied to the clipboard, and clicks the online row to check the started
 * intent's byte_url extra.
 */
package com.bytedance.ttgame.tob.optional.union.customer.impl;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;

import org.junit.Test;
import org.robolectric.Robolectric;

import host.PluginTest;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.optional.union.CustomerServiceConstants;
import jaldalix.optional.union.CustomerServiceFragment;
import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 35: the contact channels shown by CustomerServiceFragment; e-mail copied; the online page opened. */
public class CustomerServiceTest extends PluginTest {
    @Test
    public void channelsAreShownAndTheOnlinePageOpens() {
        ICustomerService service = ServiceManager.getService(ICustomerService.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container gets an id of its own, one above android.R.id.content, so the fragment
        // transaction targets this layout and not the activity's root content view.
        container.setId(android.R.id.content + 1);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction().replace(container.getId(), new CustomerServiceFragment()).commit();
        // The commit is asynchronous; idling the main looper runs the transaction so the
        // fragment's views exist before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(service.getCustomerServicePhone(), text(activity, R.id.tv_customer_service_phone));
        // The phone text may hold only digits and dashes, for example "400-123-4567".
        assertTrue(service.getCustomerServicePhone().matches("[0-9-]+"));
        assertEquals(service.getCustomerEmail(), text(activity, R.id.tv_customer_service_email));
        // The online time is shown through a format string resource, so the expected text is built
        // from that same resource with the service's value.
        assertEquals(app.getString(R.string.union_sdk_customer_service_online_time, service.getOnlineServiceTime()),
                text(activity, R.id.tv_customer_service_time));

        activity.findViewById(R.id.ll_customer_service_email).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(service.getCustomerEmail(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.ll_customer_service_online).performClick();
        // Robolectric records the started intent instead of launching it, so the test can read the
        // URL handed to the web page.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerServiceConstants.CUSTOMER_SERVICE_URL, page.getStringExtra("byte_url"));
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
