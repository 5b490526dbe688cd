/*
 * Opens and closes the secure code check dialog through the ISecureService obtained from
 * ServiceManager. showSecureCheck passes the current session value and the action code, and it
 * forwards only the final result to the caller's CheckCallback. closeSecureCheck dismisses it
 * through the same service.
 */
package jaldalix.optional.union;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class SecureCodeChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface CheckCallback {
        void onResult(boolean isSuccess, String code);
    }

    /**
     * The action is forwarded unchanged to popCheckCode; the callback receives the listener's
     * success flag and string.
     */
    public static void showSecureCheck(Activity activity, int action, CheckCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(action), callback}, null, changeQuickRedirect, true,
                "2770fc910b6cbfdae96b6172fab46a67") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        callback = (CheckCallback) ZeusTransformUtils.wrapperContextForParams(callback, CheckCallback.class, "jaldalix.plugin.union");
        // With a null or finishing activity nothing is shown, and the callback is never invoked.
        if (activity != null && !activity.isFinishing()) {
            // The callback parameter is reassigned above, so it is not effectively final; this
            // copy is what the anonymous listener is allowed to capture.
            final CheckCallback finalCallback = callback;
            ((ISecureService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ISecureService.class), ISecureService.class, "jaldalix.plugin.union")).popCheckCode(activity,
                    null, UnionSdkManager.getInstance().getSessionValue(), action, new PrivacyActionListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // Errors, state changes and agree events are ignored here; the caller
                        // learns the outcome only through onResult.
                        @Override
                        public void onError(String errorMsg) {

                        }

                        @Override
                        public void onStateChanged(int state) {

                        }

                        @Override
                        public void onResult(boolean success, String errorMsg) {
                            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), errorMsg}, this, changeQuickRedirect, false,
                                    "dba353e2cf2ae67fe92e05da44573952") != null) {
                                return;
                            }
                            // A null callback is allowed; the result is then dropped.
                            if (finalCallback != null) {
                                finalCallback.onResult(success, errorMsg);
                            }
                        }

                        @Override
                        public void onAgree() {

                        }
                    });
        }

    }

    /**
     * Acts on the service without checking whether a check was opened first.
     */
    public static void closeSecureCheck() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "6aceed97530f25e8293d0add0bbef4c0") != null) {
            return;
        }
        ((ISecureService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ISecureService.class), ISecureService.class, "jaldalix.plugin.union")).closeCheckCode();
    }
}
