/*
 * Runs the runtime permission request at most until a cached flag says permissions were handled,
 * then reports one yes/no result to the caller. Once "has_handled_permissions" is set, later calls
 * skip the request and report success. PrivacyManager also reads and sets this flag. The activity
 * and callback are wrapped for the plugin context before use.
 */
package jaldalix.optional.union;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PermissionHelper {
    /**
     * When PatchProxy.proxy returns a non-null result, a patch has handled the call and the method
     * body is skipped; the same guard opens every method in these files.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Receives true when the caller may proceed and false only for a denial that the config treats
     * as blocking.
     */
    public interface PermissionCallback {
        void onResult(boolean allGranted);
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity, permissions, callback}, null, patchRedirect, true, "ae7d733fd452cc430f0970b0b200357d");
        if (patchProxyResult != null) {
            return;
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        PermissionCallback permissionCallback = (PermissionCallback) ZeusTransformUtils.wrapperContextForParams(callback, PermissionCallback.class, "jaldalix.plugin.union");
        // A flag cached by an earlier call, or set by PrivacyManager, reports success at once
        // without showing any system dialog.
        boolean z = CachedDataUtils.getBoolean("has_handled_permissions", false);
        if (z) {
            permissionCallback.onResult(true);
        } else {
            // Read once before the request and captured as final, so the listener uses the value
            // from request time.
            final boolean shouldShowPermissionDialog = PrivacyProtocolConfig.getInstance().shouldShowPermissionDialog();
            PermissionController.checkPermission(wrappedActivity, permissions, new IPermissionReqListener() {
                public static ChangeQuickRedirect patchRedirect;

                public void onPermissionRequest(boolean z, String[] strArr, int[] iArr) {
                    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : 0), strArr, iArr}, this, patchRedirect, false, "d2a63b17af7135708dc7ccbe04bebab1");
                    if (patchProxyResult != null) {
                        return;
                    }
                    // A denial fails only while the permission dialog setting is on. With it off,
                    // a denial still counts as handled: for example, the setting is false and the
                    // user denies, so the flag is cached and onResult(true) is sent.
                    if (shouldShowPermissionDialog && !z) {
                        permissionCallback.onResult(false);
                        return;
                    }
                    // Cached before reporting, so the next requestPermissions call takes the
                    // shortcut above.
                    CachedDataUtils.putBoolean("has_handled_permissions", true);
                    permissionCallback.onResult(true);
                }
            });
        }
    }
}
