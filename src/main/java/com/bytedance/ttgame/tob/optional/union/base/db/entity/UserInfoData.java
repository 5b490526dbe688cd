/*
 * A stored account (the accounts list of the login and switch screens) and the user part of the
 * server's login answer. SdkDatabase keeps one row per userId.
 */
package com.bytedance.ttgame.tob.optional.union.base.db.entity;

import com.google.gson.annotations.SerializedName;

import jaldalix.optional.union.HealthResponse;

import java.io.Serializable;

/**
 * Java serialization needs every non-transient field to be serializable, including healthInfo's
 * type.
 */
public class UserInfoData implements Serializable {
    /**
     * The primary key of user_info. Storing a login with the same userId replaces that account's
     * row.
     */
    @SerializedName("user_id")
    public long userId;
    @SerializedName("tt_user_id")
    public long ttUserId;
    @SerializedName("user_type")
    public int userType;
    @SerializedName("login_type")
    public int loginType;
    @SerializedName("login_way")
    public int loginWay;
    @SerializedName("age_type")
    public int ageType;
    @SerializedName("sdk_open_id")
    public String sdkOpenId;
    @SerializedName("token")
    public String token;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("email")
    public String email;
    @SerializedName("aweme_name")
    public String awemeName;
    @SerializedName("toutiao_name")
    public String toutiaoName;
    @SerializedName("last_login_game_name")
    public String lastLoginGameName;
    /**
     * Orders the stored accounts, newest first. Stored as INTEGER; a missing value reads back as
     * 0.
     */
    @SerializedName("login_time")
    public long loginTime;
    /**
     * Every boolean field is stored as 0 or 1 and read back as true when the value is not 0.
     */
    @SerializedName("is_bound")
    public boolean isBound;
    @SerializedName("is_pay")
    public boolean isPay;
    @SerializedName("is_verified")
    public boolean isVerified;
    @SerializedName("has_pwd")
    public boolean hasPwd;
    @SerializedName("is_aweme_new")
    public boolean isAwemeNew;
    @SerializedName("is_toutiao_new")
    public boolean isToutiaoNew;
    @SerializedName("can_bind_device")
    public boolean canBindDevice;
    @SerializedName("is_current_login")
    public boolean isCurrentLogin;
    /** The server's health verdict on this login. */
    @SerializedName("health_info")
    public HealthResponse.HealthInfo healthInfo;

    @Override
    public String toString() {
        // Prints only id, type, nickname and login time, so token, mobile and email stay out of
        // logs.
        return "UserInfoData{userId=" + userId + ", userType=" + userType + ", nickname='" + nickname
                + "', loginTime=" + loginTime + '}';
    }
}
