/*
 * Response whose "data" JSON field Gson fills with a DownloadTask, otherwise null.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

class DataResponse : BaseResponse() {
    @SerializedName("data")
    var data: DownloadTask? = null
}
