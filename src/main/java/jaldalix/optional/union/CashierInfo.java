package jaldalix.optional.union;

import java.util.ArrayList;
import java.util.List;

/**
 * What the cashier offers for one order: its pay channels (the first usable one recommended).
 */
public class CashierInfo {
    public static final int PAY_TYPE_ALIPAY = 0;
    public static final int PAY_TYPE_WECHAT = 1;

    public final List<PayChannel> payChannels = new ArrayList<>();

    public static class PayChannel {
        /** 0 = Alipay, 1 = WeChat. */
        public int payType;
        public boolean recommended;

        public PayChannel(int payType, boolean recommended) {
            this.payType = payType;
            this.recommended = recommended;
        }
    }
}
