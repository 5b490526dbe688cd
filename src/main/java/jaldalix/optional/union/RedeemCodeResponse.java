/*
 * A response wrapper whose JSON "data" object is deserialized into an AccountData field.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class RedeemCodeResponse extends BaseResponse {
    @SerializedName("data")
    public AccountData result;
}
