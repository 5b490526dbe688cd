/*
 * Starts the camera or the album for a fragment and turns the picked image into a File in the
 * app's cache. The hosting activity hands its activity results to onActivityResult.
 */
package jaldalix.optional.union

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import jaldalix.android.support.v4.app.Fragment
import java.io.File

/**
 * Its state is shared by all callers, so one request is pending at a time and a new open replaces
 * the callback of an earlier one.
 */
object ImageSourceLauncher {
    /**
     * onActivityResult compares against these codes to tell its own results from other requests.
     */
    const val REQUEST_CAMERA = 0x5a01
    const val REQUEST_ALBUM = 0x5a02
    private var pending: FileSelector.Callback<File>? = null
    private var cameraFile: File? = null
    private var cacheDir: File? = null

    fun openCamera(fragment: Fragment, callback: FileSelector.Callback<File>) {
        val activity = fragment.activity ?: return
        // The timestamp gives each capture its own file name in the activity's cache directory,
        // and EXTRA_OUTPUT asks the camera app to write into that file.
        val file = File(activity.cacheDir, "avatar_camera_${System.currentTimeMillis()}.jpg")
        cameraFile = file
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
        start(activity, intent, REQUEST_CAMERA, callback)
    }

    fun openAlbum(fragment: Fragment, callback: FileSelector.Callback<File>) {
        val activity = fragment.activity ?: return
        start(activity, Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM, callback)
    }

    private fun start(activity: Activity, intent: Intent, requestCode: Int, callback: FileSelector.Callback<File>) {
        // Saved before starting, because the result arrives later through onActivityResult.
        pending = callback
        cacheDir = activity.cacheDir
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: RuntimeException) {
            pending = null
            callback.onError(-1, e.message)
        }
    }

    /** Delivers a camera or album result; false when the request is not one of these. */
    @JvmStatic
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return false
        }
        // A camera or album code with no pending callback is still claimed as handled.
        val callback = pending ?: return true
        // Cleared before the callback runs, so each request is answered at most once.
        pending = null
        if (resultCode != Activity.RESULT_OK) {
            // Any result other than RESULT_OK, such as a cancel, is passed on with its result
            // code.
            callback.onError(resultCode, "cancelled")
            return true
        }
        val file = if (requestCode == REQUEST_CAMERA) cameraFile else copyToCache(activity, data?.data)
        // A camera result of OK whose file was never written ends here as "no image".
        if (file == null || !file.exists()) {
            callback.onError(-1, "no image")
        } else {
            callback.onSuccess(file)
        }
        return true
    }

    private fun copyToCache(activity: Activity, uri: Uri?): File? {
        uri ?: return null
        // Uses the cache directory saved at start, falling back to this activity's when none was
        // saved.
        val file = File(cacheDir ?: activity.cacheDir, "avatar_album_${System.currentTimeMillis()}.jpg")
        val input = activity.contentResolver.openInputStream(uri) ?: return null
        // use closes both streams, even when the copy throws.
        input.use { src -> file.outputStream().use { src.copyTo(it) } }
        return file
    }
}
