/*
 * Gson model for a response whose "data" object holds a "login_list" array, each element parsed
 * into a RecordItem.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskInfo extends BaseResponse {
    @SerializedName("data")
    public LoginListData data;

    public static class LoginListData {
        @SerializedName("login_list")
        public List<RecordItem> loginList;
    }
}
