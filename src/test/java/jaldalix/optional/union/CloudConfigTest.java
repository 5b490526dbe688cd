/*
 * Checks the cloud configuration: fetched from the stub server, stored as a database row, and read
 * back by a fresh cloud manager when no request can be made. A restart is imitated by registering
 * an app log service with an empty device id and clearing the manager's static instance by
 * reflection. Lookup by name answers only known names, and only as String.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.AppLogService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.bytedance.ttgame.tob.optional.union.impl.UnionService;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import host.Host;
import host.PluginTest;
import jaldalix.android.arch.lifecycle.LiveData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 2: the cloud configuration from the server, kept in the SDK database and read back. */
public class CloudConfigTest extends PluginTest {

    @Test
    public void cloudConfigFetchedStoredAndReadOnNextStart() throws Exception {
        IUnionService union = ServiceManager.getService(IUnionService.class);
        // Polls through the public lookup, so the test passes once the game itself can read
        // "5000001".
        await("cloud value", () -> "5000001".equals(union.getCloudValueByName("ad_app_id", String.class)));

        RequestCloudData row = storedRow();
        // The row is stored under id 1, the same id the third test's insert uses.
        assertEquals(1, row.id);
        assertEquals("{\"app_id\":\"5000001\"}", row.pangolinInfo);
        assertTrue(row.loginList.contains(1));

        // next start, without device ids (no request): the value comes from the database
        startAgainWithoutFetch();
        ((UnionService) union).onInit(app);
        // After the restart no fetch is made, so this value can only come from the stored row read
        // at onInit.
        await("value from database", () -> "5000001".equals(union.getCloudValueByName("ad_app_id", String.class)));
        assertEquals(row.loginList, CloudManager.getInstance().getLoginList());
    }

    @Test
    public void valueMappingAnswersOnlyKnownNamesAsString() {
        IUnionService union = ServiceManager.getService(IUnionService.class);
        await("cloud config", () -> "union".equals(CloudManager.getInstance().getBusinessLabel()));
        assertEquals("{\"enabled\":true}", union.getCloudValueByName("ad_config", String.class));
        // Any target type other than String answers null, as do a name outside the mapping such as
        // login_list, a null name and a null type.
        assertNull(union.getCloudValueByName("ad_config", Object.class));
        assertNull(union.getCloudValueByName("login_list", String.class));
        assertNull(union.getCloudValueByName(null, String.class));
        assertNull(union.getCloudValueByName("ad_app_id", null));
    }

    @Test
    public void storedReviewChannelAndSourceReachEventParams() throws Exception {
        await("cloud config", () -> "union".equals(CloudManager.getInstance().getBusinessLabel()));
        RequestCloudData data = new RequestCloudData();
        data.id = 1;
        data.reviewChannel = "rc_7";
        data.reviewAttribution = "{\"from_source\":\"feed\"}";
        data.pangolinInfo = "{\"app_id\":\"abc\"}";
        SdkDbManager.getInstance().getDatabase().requestCloudDao().insert(data);

        startAgainWithoutFetch();
        // Loads the row inserted above; its review channel and attribution reach the host's event
        // parameters, with from_source taken out of the attribution JSON.
        CloudManager.getInstance().refreshCloudData();
        await("review channel", () -> "rc_7".equals(Host.core.eventExternalParams.get("review_channel")));
        assertEquals("feed", Host.core.eventExternalParams.get("review_from_source"));
        assertEquals("{\"from_source\":\"feed\"}", Host.core.eventExternalParams.get("review_attribution"));
        assertEquals("rc_7", UnionSdkManager.getInstance().getReviewChannel());
        // a non-numeric ad app id reads as 0
        assertEquals("0", CloudManager.getInstance().getConfigValue("ad_app_id", String.class));

        // An empty string comes back for JSON without from_source, null for input that is not
        // JSON, empty input included.
        assertEquals("", CloudManager.parseFromSource("{}"));
        assertNull(CloudManager.parseFromSource("not json"));
        assertNull(CloudManager.parseFromSource(""));
    }

    private RequestCloudData storedRow() {
        // The DAO answers through LiveData, so an observer is attached and the test waits for the
        // first non-null row.
        LiveData<RequestCloudData> live = SdkDbManager.getInstance().getDatabase().requestCloudDao().getLiveData();
        AtomicReference<RequestCloudData> row = new AtomicReference<>();
        live.observeForever(row::set);
        await("stored row", () -> row.get() != null);
        return row.get();
    }

    /** A new process: a fresh cloud manager, and an app log without device ids so nothing is fetched. */
    private void startAgainWithoutFetch() throws Exception {
        // Replaces the registered app log service, so later service lookups see the empty device
        // id.
        ServiceManager.registerInstance(IAppLogService.class, new AppLogService(app) {
            @Override
            public String getDid() {
                return "";
            }
        });
        // Setting the private static field to null drops the existing manager, so the next
        // CloudManager.getInstance() cannot return it.
        Field instance = CloudManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
