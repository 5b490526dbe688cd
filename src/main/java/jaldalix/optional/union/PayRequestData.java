/*
 * Immutable carrier of one payment request. The constructor stores the cashier's selections and
 * the payer's ids as given. The accessors either return those fields or read the order and product
 * data from the wrapped PayInfo on each call, so nothing is copied out of PayInfo when the object
 * is built.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.BenefitsData;

/**
 * The cashier's choice for one order (channel, coupon index, coins) together with the game's
 * PayInfo and the payer's ids: the input of PayOrder.
 */
public class PayRequestData {
    /**
     * Source of the order id, amount and product fields; the accessors read its fields at call
     * time rather than keeping their own copies.
     */
    private final PayInfo payInfo;
    private final BenefitsData benefitsData;
    private final int couponIndex;
    private final boolean useCoins;
    private final int payChannel;
    private final int paySubway;
    private final String sdkOpenId;
    private final String mobileAccessToken;

    /**
     * No argument is checked here; a null payInfo only fails later, when cpOrderId, amount or a
     * product accessor dereferences it.
     */
    public PayRequestData(PayInfo payInfo, BenefitsData benefitsData, int couponIndex, boolean useCoins,
                          int payChannel, int paySubway, String sdkOpenId, String mobileAccessToken) {
        this.payInfo = payInfo;
        this.benefitsData = benefitsData;
        this.couponIndex = couponIndex;
        this.useCoins = useCoins;
        this.payChannel = payChannel;
        this.paySubway = paySubway;
        this.sdkOpenId = sdkOpenId;
        this.mobileAccessToken = mobileAccessToken;
    }

    public String cpOrderId() {
        return payInfo.cpOrderId;
    }

    public int amount() {
        // Amount in cents, exactly as the game put it in PayInfo, for example 600 for an order of
        // 6.00.
        return payInfo.amountInCent;
    }

    public BenefitsData benefitsData() {
        return benefitsData;
    }

    /**
     * -1 when no coupon is chosen.
     */
    public int couponIndex() {
        return couponIndex;
    }

    public boolean isUseCoins() {
        return useCoins;
    }

    public String productId() {
        return payInfo.productId;
    }

    public String productDesc() {
        return payInfo.productName;
    }

    public String productName() {
        return payInfo.productName;
    }

    public String callbackUrl() {
        return null;
    }

    public String extra() {
        return null;
    }

    public int payChannel() {
        // Channel and sub-way codes are passed through unchanged from the cashier's choice.
        return payChannel;
    }

    public int paySubway() {
        return paySubway;
    }

    public String sdkOpenId() {
        return sdkOpenId;
    }

    public String mobileAccessToken() {
        return mobileAccessToken;
    }
}
