// Stand-in for the account SDK's passport client: the configuration the host app implements and
// registers with ConfigRegistry (server host, network client, event logger, app identifiers),
// and the SDK's channel names of the third-party platforms.
package jaldalix.optional.union;

import android.content.Context;

public interface AccountSdkConfig {
    String getHost();

    Context getContext();

    HttpClient getLoginApi();

    EventLogger getEventReporter();

    String getAppKey();

    String getAppId();

    String getChannelId();

    boolean isRealNameEnabled();

    boolean isPassportEnabled();

    class ClientKeys {
        public static String awemeChannelName = "aweme";
        public static String toutiaoChannelName = "toutiao";
        public static String awemeChannelAlias = "douyin";
        public static String toutiaoChannelAlias = "toutiao";
    }
}
