/*
 * The current (logged-in) account as the account flows keep it in memory: ids, token, login way,
 * verification and age state, and the profile fields copied from the stored UserInfoData row.
 */
package jaldalix.optional.union;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.optional.union.account.impl.aggregation.UserSdkData;

import java.io.Serializable;

public class CachedUserInfo implements Serializable {
    public long userId;
    public long channelId;
    private long ttUserId;
    private int userType;
    private int loginWay;
    private int ageType;
    private int value;
    private long loginTime;
    private String avatarUrl;
    private String nickname;
    private String sdkOpenId;
    private String token;
    private String mobile;
    private String email;
    private String awemeName;
    private String toutiaoName;
    private boolean bound;
    private boolean pay;
    private boolean verified;
    private boolean hasPwd;
    private boolean awemeNew;
    private boolean toutiaoNew;
    private boolean canBindDevice;
    private HealthResponse.HealthInfo healthInfo;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public void setTtUserId(long ttUserId) { this.ttUserId = ttUserId; }
    public int getUserType() { return userType; }
    /** The account type is the user type (1 is a visitor). */
    public int getAccountType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public int getLoginWay() { return loginWay; }
    /** The login type the metrics use is the way the account logged in. */
    public int getLoginType() { return loginWay; }
    public void setLoginWay(int loginWay) { this.loginWay = loginWay; }
    public int getAgeType() { return ageType; }
    public void setAgeType(int ageType) { this.ageType = ageType; }
    public void setValue(int value) { this.value = value; }
    public void setLoginTime(long loginTime) { this.loginTime = loginTime; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getNickname() { return nickname; }
    public String getUserName() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getSdkOpenId() { return sdkOpenId; }
    public String getOpenId() { return sdkOpenId; }
    public void setSdkOpenId(String sdkOpenId) { this.sdkOpenId = sdkOpenId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setEmail(String email) { this.email = email; }
    public void setAwemeName(String awemeName) { this.awemeName = awemeName; }
    public void setToutiaoName(String toutiaoName) { this.toutiaoName = toutiaoName; }
    public void setBound(boolean bound) { this.bound = bound; }
    public void setPay(boolean pay) { this.pay = pay; }
    public boolean isVerified() { return verified; }
    public void setVerified(boolean verified) { this.verified = verified; }
    public void setRealNameVerified(boolean verified) { this.verified = verified; }
    public void setHasPwd(boolean hasPwd) { this.hasPwd = hasPwd; }
    public void setAwemeNew(boolean awemeNew) { this.awemeNew = awemeNew; }
    public void setToutiaoNew(boolean toutiaoNew) { this.toutiaoNew = toutiaoNew; }
    public void setCanBindDevice(boolean canBindDevice) { this.canBindDevice = canBindDevice; }
    public void setHealthInfo(HealthResponse.HealthInfo healthInfo) { this.healthInfo = healthInfo; }

    /** Logged in means the account holds a user id and a token. */
    public boolean isLoggedIn() {
        return userId != 0L && !TextUtils.isEmpty(token);
    }

    /** The host-facing user data of this account. */
    public UserSdkData getUserData() {
        UserSdkData data = new UserSdkData();
        data.setSdkOpenId(sdkOpenId);
        data.setAccessToken(token);
        data.setChannel_uid(String.valueOf(userId));
        data.setAvatarUrl(avatarUrl);
        data.setNickName(nickname);
        data.setVerified(verified);
        data.setHealthInfo(healthInfo);
        return data;
    }

    @Override
    public String toString() {
        return "CachedUserInfo{userId=" + userId + ", userType=" + userType + ", loginWay=" + loginWay
                + ", sdkOpenId='" + sdkOpenId + "', verified=" + verified + ", ageType=" + ageType + '}';
    }
}
