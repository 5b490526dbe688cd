/*
 * Gson target for a response whose data object carries a single avatar_token string, on top of the
 * BaseResponse fields.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class AvatarTokenResponse extends BaseResponse {
    @SerializedName("data")
    public AvatarData data;

    public static class AvatarData {
        @SerializedName("avatar_token")
        public String avatarToken;
    }
}
