// Stand-in for the cashier (billing) SDK's outcome callback, in the package the project names.
package jaldalix.optional.union;

import java.util.Map;

/**
 * Outcome of one cashier run: exactly one of the outcome methods is called; onCallbackInfo and
 * logPayEvent carry extra information and events.
 */
public abstract class CashierCallback {
    public void onSuccess() {
    }

    public void onCancel() {
    }

    public void onNetworkError() {
    }

    public void onVerifyError() {
    }

    public void onTimeout() {
    }

    public void onProcessing() {
    }

    public void onPayFailed() {
    }

    public void onStop() {
    }

    public void onUnknownError() {
    }

    public void onInvalidParams() {
    }

    public void onCallbackInfo(Integer code, Map<String, String> info) {
    }

    public void logPayEvent(String tag, Map<String, String> params) {
    }
}
