package jaldalix.optional.union;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import org.junit.Test;

import jaldalix.plugin.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 5: visitor (device) login; the first one passes the upgrade offer, then reaches the host. */
public class VisitorLoginTest extends LoginFlow {
    @Test
    public void deviceLoginReachesTheHost() {
        Answer answer = new Answer();
        LoginActivity screen = openLogin(answer);
        ((CheckBox) screen.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        ViewGroup types = screen.findViewById(R.id.recyclerview);
        int device = CloudManager.getInstance().getLoginList().indexOf(1);
        assertEquals("the device login comes first in the config", 0, device);
        types.getChildAt(0).performClick();
        await("upgrade offer", () -> screen.getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment) instanceof DeviceUpgradeFragment);
        screen.findViewById(R.id.img_close).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        await("visitor at the host", answer::answered);
        assertTrue(answer.failed.toString(), answer.failed.isEmpty());
        assertEquals(0, answer.ok.get(0).code);
        assertNotNull(answer.ok.get(0).data);
        assertTrue(ServiceManager.getService(IUnionService.class).isLogin());
        // stored with the device login way, the visitor leaves the guest login on the main page
        // ("Other login methods" of the account list)
        CachedDataUtils.putBoolean("is_auto_login", false);
        LoginActivity again = openAgain(new Answer());
        await("account list", () -> again.findViewById(R.id.tv_more) != null);
        again.findViewById(R.id.tv_more).performClick();
        await("login page", () -> again.findViewById(R.id.recyclerview) != null);
        assertTrue(texts(again.findViewById(R.id.recyclerview)).contains(again.getString(R.string.gsdk_account_device_login)));
    }
}
