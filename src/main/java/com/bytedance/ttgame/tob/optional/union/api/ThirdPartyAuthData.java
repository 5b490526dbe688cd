/*
 * The Douyin (Aweme) auth of the logged-in player: client key, open id, access token and its
 * expiry time, taken from the last ThirdPartyLoginEvent.
 */
package com.bytedance.ttgame.tob.optional.union.api;

/**
 * A mutable holder whose fields stay null or 0 until the setters run. No setter checks its value,
 * so a partly filled object is possible.
 */
public class ThirdPartyAuthData {
    private String awemeClientKey;
    private String awemeOpenId;
    private String awemeAccessToken;
    /**
     * Kept as given. The code does no conversion and never checks it against the clock.
     */
    private long awemeExpireTime;

    public String getAwemeClientKey() {
        return awemeClientKey;
    }

    public void setAwemeClientKey(String awemeClientKey) {
        this.awemeClientKey = awemeClientKey;
    }

    public String getAwemeOpenId() {
        return awemeOpenId;
    }

    public void setAwemeOpenId(String awemeOpenId) {
        this.awemeOpenId = awemeOpenId;
    }

    public String getAwemeAccessToken() {
        return awemeAccessToken;
    }

    public void setAwemeAccessToken(String awemeAccessToken) {
        this.awemeAccessToken = awemeAccessToken;
    }

    public long getAwemeExpireTime() {
        return awemeExpireTime;
    }

    public void setAwemeExpireTime(long awemeExpireTime) {
        this.awemeExpireTime = awemeExpireTime;
    }

    @Override
    public String toString() {
        // The access token is left out, so logging this object never prints it. Only the client
        // key, open id and expiry appear.
        return "ThirdPartyAuthData{clientKey='" + awemeClientKey + "', openId='" + awemeOpenId
                + "', expireTime=" + awemeExpireTime + '}';
    }
}
