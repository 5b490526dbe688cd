/*
 * Lets a caller pick an image from the camera or album for a fragment, or submit an avatar URI
 * through UserInfoEditApi.updateAvatar. Results go through WeakCallback, which holds the caller's
 * callback weakly and stores each success in UserCacheHolder before forwarding it. loadAvatar
 * observes the returned LiveData with a ResultObserver, which turns the response into a success
 * carrying the original URI or into an error code and message. A null fragment, a null callback or
 * an empty URI returns at once with no callback.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.account.impl.edit.api.UserInfoEditApi
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.support.v4.app.Fragment
import java.io.File
import java.lang.ref.WeakReference

object ImagePicker : FileSelector {
    /**
     * A type other than 0 or 1 also returns without ever invoking the callback.
     */
    override fun pickFile(fragment: Fragment?, type: Int, callback: FileSelector.Callback<File>?) {
        val safeCallback = callback
        if (fragment == null || safeCallback == null) {
            return
        }
        val wrappedCallback = WeakCallback.createFileCallback(safeCallback)

        // 0 opens the camera, 1 opens the album
        when (type) {
            0 -> ImageSourceLauncher.openCamera(fragment, wrappedCallback)
            1 -> ImageSourceLauncher.openAlbum(fragment, wrappedCallback)
            else -> { }
        }
    }

    override fun requestPath(uri: String?, callback: FileSelector.Callback<String>?) {
        val safeCallback = callback
        if (uri.isNullOrEmpty() || safeCallback == null) {
            return
        }
        val wrappedCallback = WeakCallback.createStringCallback(safeCallback)

        val liveData = UserInfoEditApi
            .updateAvatar(uri)
        // The observer is registered with observeForever, so it is not tied to any lifecycle.
        // onSuccess reports the URI passed in, not anything from the response body.
        liveData.observeForever(ResultObserver(wrappedCallback, uri))
    }

    private class ResultObserver(
        private val callback: WeakCallback<String>,
        private val value: String
    ) : Observer<ApiResponse<BaseResponse>> {
        override fun onChanged(response: ApiResponse<BaseResponse>?) {
            handleResponse(response)
        }

        /**
         * Success needs both a successful response and a body whose isSuccess is true. Errors use
         * the most specific data present: a null response gives -1, a present body gives its own
         * code and message, and otherwise the HTTP status and error message are used.
         */
        private fun handleResponse(response: ApiResponse<BaseResponse>?) {
            val body = response?.body
            if (response?.isSuccessful == true && body?.isSuccess == true) {
                callback.onSuccess(value)
            } else {
                if (response == null) {
                    callback.onError(-1, "unknown error")
                } else if (body != null) {
                    callback.onError(body.code, body.message)
                } else {
                    callback.onError(response.httpStatusCode, response.errorMessage)
                }
            }
        }
    }

    // Holds the caller's callback weakly and caches the result before forwarding it.
    class WeakCallback<T> private constructor(
        private val isFile: Boolean,
        callback: FileSelector.Callback<T>
    ) : FileSelector.Callback<T> {
        private val callbackRef = WeakReference(callback)

        /**
         * The cache write runs whether or not the caller's callback is still reachable, so a
         * collected callback still leaves the value cached.
         */
        override fun onSuccess(value: T) {
            if (isFile) {
                UserCacheHolder.cacheFile(value as File)
            } else {
                UserCacheHolder.cacheString(value as String)
            }
            callbackRef.get()?.onSuccess(value)

        }

        override fun onError(code: Int, message: String?) {
            callbackRef.get()?.onError(code, message)
        }

        /**
         * The private constructor makes these factories the only way to build an instance, which
         * keeps isFile matched to T for the casts in onSuccess.
         */
        companion object CallbackFactory {
            fun createFileCallback(callback: FileSelector.Callback<File>): WeakCallback<File> {
                return WeakCallback(true, callback)
            }

            fun createStringCallback(callback: FileSelector.Callback<String>): WeakCallback<String> {
                return WeakCallback(false, callback)
            }
        }
    }
}
