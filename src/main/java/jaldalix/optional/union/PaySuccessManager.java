package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

/**
 * Holds the host's one listener for successful payments (set through IPayService) and tells it of
 * every payment that succeeds, whichever flow made it.
 */
public class PaySuccessManager {
    private static volatile PaySuccessListener listener;

    public static void setListener(PaySuccessListener paySuccessListener) {
        listener = paySuccessListener;
    }

    public static void notifyPaySuccess(PayResult result) {
        PaySuccessListener current = listener;
        if (current != null) {
            current.onPaySuccess(result);
        }
    }
}
