/*
 * Tells whether an app package is installed on the device, for the drawer's download offers.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppInstallChecker {

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
