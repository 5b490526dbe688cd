/*
 * Gson model of the gift receive response: the fields of BaseResponse plus a data object holding
 * the coupon code, its texts, its end time and an extra string.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class UserTaskReceiveResponse extends BaseResponse {

    @SerializedName("data")
    public CouponInfo data;

    public static class CouponInfo {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * hasEffectiveEndTime treats only 0 as having no end time, so NO_EXPIRE_TIME (-1) counts
         * as having one. A missing effective_end_time field leaves the value at 0.
         */
        public static final long NO_EXPIRE_TIME = -1;
        public static final long EXPIRE_TIME_NONE = 0;

        @SerializedName("code")
        public String code;

        @SerializedName("title")
        public String title;

        @SerializedName("note")
        public String note;

        @SerializedName("effective_end_time")
        public long effectiveEndTime;

        @SerializedName("use_description")
        public String useDescription;

        @SerializedName("extra")
        public String extra;

        public boolean hasEffectiveEndTime() {
            return effectiveEndTime != EXPIRE_TIME_NONE;
        }
    }

}
