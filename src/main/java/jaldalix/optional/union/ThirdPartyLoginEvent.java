/*
 * EventBus event posted when a Douyin (Aweme) login hands its auth data back: the open id, the
 * access token and its expiry time. LoginDelegate keeps them as the third-party auth data.
 */
package jaldalix.optional.union;

public class ThirdPartyLoginEvent {
    private final String openId;
    private final String accessToken;
    private final long expireTime;

    public ThirdPartyLoginEvent(String openId, String accessToken, long expireTime) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.expireTime = expireTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public String toString() {
        return "ThirdPartyLoginEvent{openId='" + openId + "', expireTime=" + expireTime + '}';
    }
}
