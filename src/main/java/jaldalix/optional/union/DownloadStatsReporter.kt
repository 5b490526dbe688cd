/*
 * Builds JSON analytics events for the game-update flow and hands each one to UnionSdkManager's
 * sendLog. Each report method fills a fresh JSONObject, adds passport_uid and sdk_open_id only
 * when the unique id is non-blank, and encodes the force flag as if_force. saveVersionInfo and
 * reportInstallIfVersionChanged share one cached string. The save must run before the new version
 * launches, so that the next launch can compare the saved versionName with the running one.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils

import org.json.JSONObject

object DownloadStatsReporter {

    /**
     * Cache key written by saveVersionInfo and read, then reset to empty, by
     * reportInstallIfVersionChanged.
     */
    private const val VERSION_INFO_KEY = "update_version_info"

    fun reportEnforceUpdateWindowShow(noticeContent: String?) {
        UnionSdkManager.getInstance().apply {
            val jsonObject = JSONObject()
            val uniqueId = getUniqueId()
            // With a blank unique id the event carries no identity fields, only notice_content.
            if (uniqueId.isNotBlank()) {
                jsonObject.put("passport_uid", getUserId().toString())
                jsonObject.put("sdk_open_id", getUniqueId())
            }
            // A null notice is sent as an empty string, so the key is always present.
            jsonObject.put("notice_content", noticeContent ?: "")
            sendLog("enforce_update_window_show", jsonObject)
        }
    }

    /**
     * 上报开始下载更新
     */
    fun reportGameUpdateStart(isForce: Boolean) {
        UnionSdkManager.getInstance().apply {
            val jsonObject = JSONObject().apply {
                val uniqueId = getUniqueId()
                if (uniqueId.isNotBlank()) {
                    put("passport_uid", getUserId().toString())
                    put("sdk_open_id", getUniqueId())
                }
                // The force flag is sent as 1 or 0.
                put("if_force", if (isForce) 1 else 0)
            }
            sendLog("game_update_start", jsonObject)
        }
    }

    fun reportGameUpdateDownload(isForce: Boolean) {
        UnionSdkManager.getInstance().apply {
            val jsonObject = JSONObject().apply {
                val uniqueId = getUniqueId()
                if (uniqueId.isNotBlank()) {
                    put("passport_uid", getUserId().toString())
                    put("sdk_open_id", getUniqueId())
                }
                put("if_force", if (isForce) 1 else 0)
                put("result", "success")
            }
            sendLog("game_update_download", jsonObject)
        }
    }

    /**
     * Uses the same event name as the success report; result "fail" plus fail_msg and fail_status
     * tell the two apart.
     */
    fun reportGameUpdateDownloadFail(status: Int, msg: String, isForce: Boolean) {
        UnionSdkManager.getInstance().apply {
            val jsonObject = JSONObject().apply {
                val uniqueId = getUniqueId()
                if (uniqueId.isNotBlank()) {
                    put("passport_uid", getUserId().toString())
                    put("sdk_open_id", getUniqueId())
                }
                put("result", "fail")
                put("fail_msg", msg)
                put("fail_status", status)
                put("if_force", if (isForce) 1 else 0)
            }
            sendLog("game_update_download", jsonObject)
        }
    }

    /**
     * 将当前用户与版本信息存入缓存
     */
    fun saveVersionInfo() {
        val passPortId = UnionSdkManager.getInstance().getUserId().toString()
        val uniqueId = UnionSdkManager.getInstance().getUniqueId()
        val versionName = UnionSdkManager.getInstance().getAppContext()
            .packageManager.getPackageInfo(
                UnionSdkManager.getInstance()
                    .getAppContext().packageName, 0
            ).versionName
        // Saved as three colon-separated fields, for example "123:abc:1.2.0".
        CachedDataUtils.putString(VERSION_INFO_KEY, "$passPortId:$uniqueId:$versionName")
    }

    /**
     * 从缓存中读取上次保存的信息，版本变化时上报安装结果，然后清空缓存
     */
    fun reportInstallIfVersionChanged(isForce: Boolean) {
        val currentVersion = UnionSdkManager.getInstance().getAppContext()
            .packageManager.getPackageInfo(
                UnionSdkManager.getInstance()
                    .getAppContext().packageName, 0
            ).versionName ?: ""

        val versionInfo = CachedDataUtils.getString(VERSION_INFO_KEY)
        // A null or blank value means nothing was saved, or the entry was already reset by an
        // earlier check.
        if (!versionInfo.isNullOrBlank()) {
            // 格式: passport_uid:sdk_open_id:versionName
            val strs = versionInfo.split(":")
            // For cached "123:abc:1.2.0" and current "1.3.0", an install is reported for uid 123
            // and open id abc. A field containing ':' gives more than three parts, and then
            // nothing is reported.
            if (strs.size == 3 && strs[2] != currentVersion) {
                reportGameUpdateInstall(strs[0], strs[1], currentVersion, isForce)
            }
        }
        // 清空缓存
        CachedDataUtils.putString(VERSION_INFO_KEY, "")
    }

    /**
     * Takes the ids from the cache rather than the current session, so the install is credited to
     * the user saved before the update.
     */
    private fun reportGameUpdateInstall(
        passportUid: String,
        openId: String,
        versionName: String,
        isForce: Boolean
    ) {
        UnionSdkManager.getInstance().apply {
            val jsonObject = JSONObject().apply {
                put("passport_uid", passportUid)
                put("sdk_open_id", openId)
                put("result", "success")
                put("update_app_version", versionName)
                put("if_force", if (isForce) 1 else 0)
            }
            sendLog("game_update_install", jsonObject)
        }
    }
}
