/*
 * Decides whether a coupon item should offer an app download: only when packageName and
 * downloadUrl are non-empty, that package isn't installed, and type is 1.
 */
package jaldalix.optional.union

import android.content.Context
import com.volcengine.zeus.transform.ZeusTransformUtils

fun CouponItem.shouldDownload(context: Context): Boolean {
    val ctx = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
    // A null string compares false through == true, and && short-circuits, so the install check
    // runs only after both strings pass.
    return (ZeusTransformUtils.preCheckCast(packageName, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)?.isNotEmpty() == true &&
        (ZeusTransformUtils.preCheckCast(downloadUrl, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)?.isNotEmpty() == true &&
        !AppInstallChecker.isInstalled(ctx, packageName) &&
        type == 1
}
