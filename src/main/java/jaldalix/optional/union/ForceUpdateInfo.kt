/*
 * Gson model for an update-info response, holding the base response fields plus a nested data
 * object. That object carries the update URL, its descriptive text and the target version, each
 * exposed through plain getters and setters.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * @Description: 更新信息响应
 */
class ForceUpdateInfo : BaseResponse() {
    /**
     * Stays null when the response has no data key.
     */
    @SerializedName("data")
    private var data: UpdateInfo? = null

    fun getData(): UpdateInfo? {
        return data
    }

    fun setData(data: UpdateInfo?) {
        this.data = data
    }

    class UpdateInfo {
        /**
         * All three fields are nullable and remain null when their JSON key is absent.
         */
        @SerializedName("update_url")
        private var updateUrl: String? = null

        @SerializedName("update_info")
        private var updateInfo: String? = null

        @SerializedName("dst_version")
        private var dstVersion: String? = null

        fun getUpdateUrl(): String? {
            return updateUrl
        }

        fun setUpdateUrl(updateUrl: String?) {
            this.updateUrl = updateUrl
        }

        fun getUpdateInfo(): String? {
            return updateInfo
        }

        fun setUpdateInfo(updateInfo: String?) {
            this.updateInfo = updateInfo
        }

        fun getDstVersion(): String? {
            return dstVersion
        }

        fun setDstVersion(dstVersion: String?) {
            this.dstVersion = dstVersion
        }
    }
}
