/*
 * Response body type that adds a RequestCloudData payload, read from the JSON "data" field, to the
 * fields of BaseResponse.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.google.gson.annotations.SerializedName;

public class RequestCloudResponse extends BaseResponse {
    @SerializedName("data")
    public RequestCloudData data;
}
