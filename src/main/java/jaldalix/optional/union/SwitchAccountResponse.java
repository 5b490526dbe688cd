/*
 * Gson model for a response whose "data" object holds mobile, captcha, a list of connect entries
 * as string maps, an error code and a description. Fields are matched by their SerializedName
 * keys, and errorCode stays 0 when the key is absent.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class SwitchAccountResponse extends BaseResponse {
    @SerializedName("data")
    public CaptchaData data;

    public static class CaptchaData {
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("captcha")
        public String captcha;
        @SerializedName("connects")
        public List<Map<String, String>> connects;
        @SerializedName("error_code")
        public int errorCode;
        @SerializedName("description")
        public String description;
    }
}
