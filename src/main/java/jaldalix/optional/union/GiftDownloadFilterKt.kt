/*
 * Decides whether a gift's app should be offered for download by joining the gift's package and
 * URL fields with an install check against the given Context.
 */
package jaldalix.optional.union

import android.content.Context
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.meituan.robust.ChangeQuickRedirect

@JvmField
var patchRedirect: ChangeQuickRedirect? = null

/**
 * True when the gift names an app package and a download URL, the app is not
 * installed yet and the gift has not been collected.
 */
fun GiftItem.shouldDownload(context: Context): Boolean {
    // The && chain stops at the first false test, so the install lookup runs only once both
    // strings are non-empty.
    return !packageName.isNullOrEmpty() &&
            !downloadUrl.isNullOrEmpty() &&
            !AppInstallChecker.isInstalled(context, packageName) &&
            isUnCollected()
}
