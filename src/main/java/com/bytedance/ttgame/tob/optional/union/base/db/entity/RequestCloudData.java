/*
 * The cloud configuration of the game: agreement, policy and real-name URLs, the login types, logo,
 * anti-addiction time, live mode (gameType 1), contact info, ad settings and the review channel.
 * Gson fills it from the server's answer and SdkDatabase keeps it as one row (id 1).
 */
package com.bytedance.ttgame.tob.optional.union.base.db.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestCloudData {
    @SerializedName("id")
    public int id;
    @SerializedName("logo_url")
    public String logoUrl;
    @SerializedName("protocol_url")
    public String protocolUrl;
    @SerializedName("policy_url")
    public String policyUrl;
    @SerializedName("authentication_url")
    public String authenticationUrl;
    @SerializedName("children_privacy_protection_url")
    public String childrenPrivacyProtectionUrl;
    @SerializedName("authentication_tip")
    public String authenticationTip;
    @SerializedName("business_label")
    public String businessLabel;
    @SerializedName("review_channel")
    public String reviewChannel;
    @SerializedName("review_attribution")
    public String reviewAttribution;
    @SerializedName("contact_info")
    public String contactInfo;
    @SerializedName("one_key_conf")
    public String oneKeyConf;
    /** JSON with the ad SDK's app_id. */
    @SerializedName("pangolin_info")
    public String pangolinInfo;
    @SerializedName("ad_config")
    public String adConfig;
    @SerializedName("show_fast")
    public boolean showFast;
    @SerializedName("protocol_check")
    public boolean protocolCheck;
    /** 1 is live mode. */
    @SerializedName("game_type")
    public int gameType;
    @SerializedName("anti_addiction")
    public int antiAddiction;
    @SerializedName("identity_type")
    public int identityType;
    @SerializedName("login_list")
    public List<Integer> loginList;
}
