/*
 * Keeps one static consent callback: setCallback stores it, and notifyResult passes the agreed
 * flag to it and then drops it. PrivacyProtectionFragment calls notifyResult(true) when the user
 * taps agree.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PrivacyCallbackHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ResultCallback {
        void onResult(boolean agreed);
    }

    private static ResultCallback callback;

    public static void setCallback(ResultCallback cb) {
        if (PatchProxy.proxy(new Object[]{cb}, null, changeQuickRedirect, true, "7aa82ac03a2e1ff601d56c67ccc3c798") == null) {
            callback = (ResultCallback) ZeusTransformUtils.wrapperContextForParams(cb, ResultCallback.class, "jaldalix.plugin.union");
        }
    }

    public static void notifyResult(boolean agreed) {
        if (PatchProxy.proxy(new Object[]{new Byte(agreed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "88997f0aa983550657e143a3c79714ff") == null) {
            if (callback != null) {
                callback.onResult(agreed);
            }
            // Cleared even when no callback was set, so each registered callback hears at most one
            // result. A second notifyResult reaches nothing until setCallback runs again.
            callback = null;
        }
    }
}
