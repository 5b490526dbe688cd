/*
 * Reports whether the device runs an Android API level below Lollipop (21); for example, API 19
 * gives true and API 21 gives false.
 */
package jaldalix.optional.union;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;

public final class VersionUtils {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static boolean isBelowLollipop() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
	}
}
