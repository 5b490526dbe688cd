/*
 * What the pay SDK's cashier asks of its host: the union id, the pay centre page, customer
 * service, a monitor sink, the animations of its pages and the plug-in id. UnionServiceImpl
 * implements it and PayService's init hands it to CashierLauncher.
 */
package jaldalix.optional.union;

import android.content.Context;

import java.util.Map;

public interface UnionService {
    String getUnionId();

    void showPayCenter(Context context, String scheme, ActionCallback actionCallback);

    CustomerServiceHandler getCustomerService();

    MonitorHandler getMonitorHandler();

    /**
     * Animation resource ids by the cashier's keys.
     */
    Map<String, Integer> getAnimationResources();

    String getPluginId();
}
