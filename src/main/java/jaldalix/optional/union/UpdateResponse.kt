/*
 * Gson maps the JSON data object onto UpdateData, whose only field is read from download_url.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 下载响应数据类
 */
class UpdateResponse : BaseResponse() {
    @SerializedName("data")
    var data: UpdateData? = null

    class UpdateData {
        @SerializedName("download_url")
        var downloadUrl: String? = null
    }
}
