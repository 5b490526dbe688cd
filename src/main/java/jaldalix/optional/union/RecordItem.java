/*
 * Gson model for one login-list entry, filled by JSON key. Numeric fields stay 0 and strings stay
 * null when their key is missing.
 */
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;

public class RecordItem {
    @SerializedName("passport_uid")
    public long passportUid;
    @SerializedName("user_id")
    public long userId;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("user_type")
    public int userType;
    @SerializedName("app_name")
    public String appName;
    @SerializedName("login_time")
    public long loginTime;
}
