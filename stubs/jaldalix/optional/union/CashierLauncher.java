// Stand-in for the cashier (billing) SDK's entry point, in the package the project names. No
// payment service is rebuilt: every cashier run answers unpaid (cancelled).
package jaldalix.optional.union;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the host adapter the plug-in registers and runs the cashier for an order.
 */
public class CashierLauncher {
    private static final String TAG = "CashierLauncher";

    private static Object hostService;

    /**
     * Keeps the host adapter (the plug-in's UnionService) for the cashier.
     */
    public static void register(android.content.Context context, Object service) {
        hostService = service;
        Log.i(TAG, "cashier registered with " + service);
    }

    /**
     * Opens the cashier for the order. The stand-in takes no money: it logs the cashier event and
     * answers onCancel on the main thread.
     */
    public static void launch(Activity activity, JSONObject orderInfo, final CashierCallback callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("order_info", String.valueOf(orderInfo));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.logPayEvent("cashier_unpaid", params);
                    callback.onCancel();
                }
            }
        });
    }
}
