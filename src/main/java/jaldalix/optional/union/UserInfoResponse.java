/*
 * Gson target for a user-info response: the BaseResponse fields plus one nested UserInfoData with
 * nickname, avatar, mobile and default flags.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class UserInfoResponse extends BaseResponse {

    @SerializedName("data")
    public UserInfoData a;

    public static class UserInfoData {
        @SerializedName("nickname")
        public String nickname;

        @SerializedName("avatar_url")
        public String avatarUrl;

        @SerializedName("is_default_nickname")
        public boolean isDefaultNickname;

        /**
         * The avatar default flag is read as a String while the nickname flag above is a boolean,
         * so the JSON values must fit these types.
         */
        @SerializedName("is_default_avatar")
        public String isDefaultAvatar;
        @SerializedName("mobile")
        public String mobile;
    }
}
