/*
 * SDK-wide sign-in constants. Douyin.clientKey is the Douyin (Aweme) open-platform client key used
 * when a platform carries none, and handed to the host with the third-party auth data: the channel
 * alias that the account SDK registers for Douyin.
 */
package jaldalix.optional.union;

public class Constants {
    public static class Douyin {
        public static String clientKey = AccountSdkConfig.ClientKeys.awemeChannelAlias;
    }
}
