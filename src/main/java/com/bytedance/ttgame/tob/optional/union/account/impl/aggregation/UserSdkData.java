/*
 * Holds one user's account data as Gson maps it from snake_case JSON keys, through the
 * @SerializedName name on each field. Callers read it through getters, but only some fields have
 * setters. toString first offers the call to the Robust PatchProxy and falls back to a built debug
 * string.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.optional.union.HealthResponse;

public class UserSdkData {

    /**
     * Redirect handle that PatchProxy.proxy receives in toString; a non-null proxy result there
     * stands in for the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("sdk_open_id")
    private String sdkOpenId;

    /**
     * Field and accessors keep the underscore name channel_uid, so getChannel_uid and
     * setChannel_uid match it.
     */
    @SerializedName("channel_uid")
    private String channel_uid;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("create_time")
    private String createTime;

    @SerializedName("avatar_url")
    private String avatarUrl;

    @SerializedName("nickname")
    private String nickName;

    /**
     * The three boolean flags stay false when their JSON keys are absent, since nothing overwrites
     * the field default.
     */
    @SerializedName("is_verified")
    private boolean isVerified;

    @SerializedName("is_new_user")
    private boolean isNewUser;

    @SerializedName("is_package_new_user")
    private boolean isPackageNewUser;

    /**
     * Nested JSON object parsed with the HealthResponse.HealthInfo type; null when health_info is
     * missing.
     */
    @SerializedName("health_info")
    private HealthResponse.HealthInfo healthInfo;

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * create_time, is_new_user and is_package_new_user have no setters, so only deserialization
     * fills them.
     */
    public String getCreateTime() {
        return createTime;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public String getChannel_uid() {
        return channel_uid;
    }

    public void setChannel_uid(String channel_uid) {
        this.channel_uid = channel_uid;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public HealthResponse.HealthInfo getHealthInfo() {
        return healthInfo;
    }

    public void setHealthInfo(HealthResponse.HealthInfo healthInfo) {
        this.healthInfo = healthInfo;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isPackageNewUser() {
        return isPackageNewUser;
    }

    @Override
    public String toString() {
        // When the proxy returns a result, the patched toString runs instead, and its result is
        // cast to String.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "18f1fe54babf085880704d3be18d3f3c");
        if (result != null) {
            return (String) result.result;
        }
        // The fallback string covers seven fields and leaves out avatarUrl, nickName and
        // isPackageNewUser.
        return "UserSdkData{" +
                "sdkOpenId='" + sdkOpenId + '\'' +
                ", channel_uid='" + channel_uid + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isVerified=" + isVerified + '\'' +
                ", is_new_user=" + isNewUser + '\'' +
                ", health_info=" + healthInfo + '\'' +
                '}';
    }
}
