/*
 * Gson model of the verification reply, whose "data" holds UserInfo such as its age type.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class RealNameResponse extends BaseResponse {
    @SerializedName("data")
    public UserInfo data;
}
