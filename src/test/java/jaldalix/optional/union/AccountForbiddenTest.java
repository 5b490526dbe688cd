/*
 * Checks that the account-forbidden notice shows the contact details from the cloud configuration.
 * The test waits until the cloud manager holds the configuration from the stub server, calls
 * notifyAccountForbidden through the service registry, then reads the QQ and phone text views of
 * the latest dialog.
 */
package jaldalix.optional.union;

import android.app.Dialog;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 15: notifyAccountForbidden shows the notice with the cloud config's contacts. */
public class AccountForbiddenTest extends LoginFlow {
    @Test
    public void forbiddenNoticeShowsTheContacts() {
        // Waiting first means the configuration has arrived before the notice is asked for; the
        // expected string must match the stub's contact entry character for character.
        await("cloud config", () -> "{\"qq\":\"10000\",\"mobile\":\"400-000-0000\"}".equals(CloudManager.getInstance().getContactInfo()));
        ServiceManager.getService(IUnionService.class).notifyAccountForbidden();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("10000", ((TextView) dialog.findViewById(R.id.tv_customer_service_qq)).getText().toString());
        assertEquals("400-000-0000", ((TextView) dialog.findViewById(R.id.tv_customer_service_phone)).getText().toString());
    }
}
