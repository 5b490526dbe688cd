package jaldalix.optional.union

import android.content.Context

/**
 * Returns false when packageName or downloadUrl is null or empty, before any install check.
 */
fun DownloadTask.shouldDownload(context: Context): Boolean {
    return if (packageName.isNullOrEmpty() || downloadUrl.isNullOrEmpty()) {
        false
    } else {
        // only when not yet installed and the status code is 4
        !AppInstallChecker.isInstalled(context, packageName) && status == 4
    }
}
