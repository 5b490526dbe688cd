/*
 * Checks two session rules. The interceptor from UnionService.InterceptorFactory adds x-tt-token
 * only to the SDK's own URLs, and only when a token is set. AppLogHeaderManager.login builds the
 * app-log header from the session's open id and the host's package channel. Both tests change
 * shared singletons (UnionSdkManager and Host.core); the second test starts from a cleared session
 * and resets that state when it ends.
 */
package jaldalix.optional.union;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.AppLogService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.impl.UnionService;

import org.junit.Test;

import java.util.HashMap;

import host.Host;
import host.PluginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Rules of the session data: the token on the SDK's own requests and the app-log header. */
public class UnionSessionRulesTest extends PluginTest {

    /** The token header the interceptor registered by UnionService.onPrepare puts on a request. */
    private static String tokenHeader(String url) {
        // The interceptor gets this request through the chain, and its headers are read back after
        // intercept; proceed returns null because no response is used.
        Request request = new Request("GET", url);
        Interceptor interceptor = UnionService.InterceptorFactory.INSTANCE.create();
        interceptor.intercept(new Interceptor.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public SsResponse<?> proceed(Request r) {
                return null;
            }
        });
        // Returns the first x-tt-token value, or null when the header is absent.
        for (Header header : request.getHeaders()) {
            if (header.getName().equals("x-tt-token")) {
                return header.getValue();
            }
        }
        return null;
    }

    @Test
    public void tokenGoesOnlyToInternalUrls() {
        UnionSdkManager.getInstance().setExtraId("tok-1");
        // The /usdk/ URL gets the token and the image URL does not; once the token is emptied,
        // even the /usdk/ URL gets no header.
        assertEquals("tok-1", tokenHeader("https://api.example/usdk/account/info"));
        assertNull(tokenHeader("https://cdn.example/image.png"));
        UnionSdkManager.getInstance().setExtraId("");
        assertNull(tokenHeader("https://api.example/usdk/account/info"));
    }

    @Test
    public void headerFollowsLoginOpenIdAndChannel() {
        AppLogService appLog = (AppLogService) ServiceManager.getService(IAppLogService.class);
        // A cleared session and an empty channel give user_is_login 0 and the fallback channel
        // "osdk", even though login is given "ch1".
        UnionSdkManager.getInstance().clearSession();
        Host.core.packageChannel = "";
        // The user id 4242 reaches the app log as a long and Host.core as the string "4242".
        AppLogHeaderManager.login(4242L, "ch1");
        HashMap<String, Object> header = AppLogHeaderManager.getHeaderInfo();
        assertEquals(0, header.get("user_is_login"));
        assertEquals("osdk", header.get("channel_id"));
        assertEquals(appLog.getDid(), header.get("device_id"));
        assertEquals(4242L, appLog.userId);
        assertEquals("4242", Host.core.userId);

        UnionSdkManager.getInstance().setOpenId("open-9");
        Host.core.packageChannel = "hw";
        // Now the user id is 0 and the channel is empty, but an open id is set: user_is_login
        // becomes 1, unique_id becomes open-9, and channel_id takes the host's package channel
        // "hw".
        AppLogHeaderManager.login(0L, "");
        header = AppLogHeaderManager.getHeaderInfo();
        assertEquals(1, header.get("user_is_login"));
        assertEquals("open-9", header.get("unique_id"));
        assertEquals("hw", header.get("channel_id"));
        assertEquals("open-9", appLog.userUniqueId);
        // a zero user id is not handed to the app log
        assertEquals(4242L, appLog.userId);
        // The app log receives the same header map that getHeaderInfo returns.
        assertEquals(header, appLog.headerInfo);
        // Resets the shared session and channel so later tests start logged out.
        UnionSdkManager.getInstance().clearSession();
        Host.core.packageChannel = "";
    }
}
