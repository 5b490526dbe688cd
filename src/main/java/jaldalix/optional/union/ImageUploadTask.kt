/*
 * Uploads one local image file in two asynchronous steps. startUpload first requests an upload
 * token from UserInfoEditApi. It then configures a TTImageXUploader with that token and the path,
 * and starts it with this task as listener. onNotify reports the stored URI on completion, or a
 * failure, and closes the uploader either way. Every outcome reaches the UploadCallback: state 1
 * means the uploader could not be created, 2 the token step failed, 3 the upload failed, and
 * STATE_ERROR means a completion with no info.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.account.impl.edit.api.UserInfoEditApi
import com.ss.ttuploader.TTImageXInfo
import com.ss.ttuploader.TTImageXUploader
import com.ss.ttuploader.TTImageXUploaderListener
import jaldalix.android.arch.lifecycle.Observer

class ImageUploadTask(path: String, callback: UploadCallback) : TTImageXUploaderListener {
    /**
     * This initializer runs before init assigns the callback field, so it uses the constructor
     * parameter. If creation fails, uploader stays null and startUpload later does nothing, with
     * the failure already reported.
     */
    private val uploader: TTImageXUploader? = try {
        TTImageXUploader()
    } catch (e: Exception) {
        callback.onFailure(1, "Create TTImageXUploader failed, " + e.message)
        null
    }

    private val callback: UploadCallback

    private val path: String

    private var started = false

    init {
        this.callback = callback
        this.path = path
    }

    fun startUpload() {
        val uploader: TTImageXUploader? = uploader
        // The started flag turns every call after the first into a no-op, so one task requests a
        // token and starts its uploader at most once.
        if (uploader == null || started) {
            return
        }
        started = true
        UserInfoEditApi
            .getUploadToken()
            .observeForever(object : Observer<ApiResponse<AvatarTokenResponse>> {
                override fun onChanged(response: ApiResponse<AvatarTokenResponse>?) {
                    handleTokenResponse(response)
                }

                private fun handleTokenResponse(response: ApiResponse<AvatarTokenResponse>?) {
                    val uploadToken = response?.body
                    val data = uploadToken?.data
                    val token = if (response == null || uploadToken == null || data == null) null else data.avatarToken
                    // A missing response, body, data or token, or an unsuccessful response, all
                    // end in state 2 before the uploader is configured or started.
                    if (response == null || !response.isSuccessful || uploadToken?.isSuccess != true || token == null) {
                        callback.onFailure(2, "Get upload token failed.")
                        uploader.close()
                        return
                    }
                    uploader.run {
                        uploader.setUploadToken(token)
                        uploader.setFilePath(1, arrayOf(path))
                        uploader.setImageUploadDomain("imagex.bytedanceapi.com")
                        uploader.setSliceReTryCount(2)
                        uploader.setFileRetryCount(1)
                        uploader.setSocketNum(1)
                        uploader.setSliceTimeout(40)
                        uploader.setListener(this@ImageUploadTask)
                        uploader.start()
                    }
                }
            })
    }

    override fun onNotify(notifyType: Int, value: Long, errorInfo: TTImageXInfo?) {
        when (notifyType) {
            // Notification 3 is treated as completion and 2 as failure. Other types are ignored
            // and leave the uploader open.
            3 -> {
                if (errorInfo == null) {
                    callback.onFailure(STATE_ERROR, "TTImageXInfo is null.")
                } else {
                    callback.onSuccess(errorInfo.mStoreUri)
                }
                uploader?.close()
            }
            2 -> {
                val message = if (errorInfo != null) "Upload failed, code is " + errorInfo.mErrcode else "Upload failed."
                callback.onFailure(3, message)
                uploader?.close()
            }
        }
    }

    interface UploadCallback {
        fun onSuccess(url: String)

        fun onFailure(state: Int, message: String?)
    }

    companion object {
        const val STATE_START = 1
        const val STATE_UPLOAD_FAILED = 2
        const val STATE_UPLOAD_DONE = 3
        const val STATE_ERROR = 4
    }
}
