/*
 * Gson model whose "data" object is parsed into UserInfoData. It is Serializable, so Java
 * serialization can write it as long as UserInfoData can also be serialized.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginResponse extends BaseResponse implements Serializable {
    @SerializedName("data")
    public UserInfoData userInfo;
}
