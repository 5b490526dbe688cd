/*
 * Channel code strings that LoginPlatform binds to its four constants.
 */
package jaldalix.optional.union;

public  class LoginChannelNames {
    public final static String TOUTIAO_CHANNEL = "toutiao_v2";
    public final static String AWEME_CHANNEL = "aweme_v2";
    public final static String MOBILE_CHANNEL = "mobile";
    public final static String GUEST_CHANNEL = "guest";
}
