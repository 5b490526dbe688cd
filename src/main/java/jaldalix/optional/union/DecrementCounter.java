/*
 * Hands out distinct negative odd integers from one process-wide atomic counter, unless the patch
 * redirect returns a result first, in which case that value is returned instead.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicInteger;

public class DecrementCounter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AtomicInteger counter = new AtomicInteger(1);
    private static final int DECREMENT_STEP = -2;

    public static int nextDecrement() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "05fe1f2e494f0b33ec47b7f801b5ea64");
        if (result != null) {
            return (Integer) result.result;
        }
        // Starting from 1, successive calls return -1, -3, -5 and so on; addAndGet makes
        // concurrent callers receive different values.
        return counter.addAndGet(DECREMENT_STEP);
    }
}
