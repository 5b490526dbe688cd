/*
 * A payment request built from the bridge arguments. The getters read values out of the two JSON
 * objects. Those from pay_params give the order ids and the pay way, and those from
 * burying_point_params give the product and amount fields. A null object or a missing key gives a
 * default: "" for strings, 0 for amounts, and 1 for the pay way.
 */
package jaldalix.optional.union;

import org.json.JSONObject;

public class PayRequest {

    /**
     * This public mutable field holds the CP-side order id from PayBridge. getOrderId does not
     * read it.
     */
    public String orderId;

    public String appId;

    public JSONObject payParams;

    public JSONObject buryingPointParams;


    public PayRequest(String orderId, String appId, JSONObject payParams, JSONObject buryingPointParams) {
        this.orderId = orderId;
        this.appId = appId;
        this.payParams = payParams;
        this.buryingPointParams = buryingPointParams;
    }

    public static final String KEY_ORDER_ID = "order_id";

    public static final String KEY_ORDER_ID_OUT = "order_id_out";

    public static final String KEY_PRODUCT_ID = "product_id";

    public static final String KEY_PRODUCT_NAME = "product_name";

    public static final String KEY_TOTAL_AMOUNT = "total_amount";

    public static final String KEY_COUPON_ID = "coupon_id";

    public static final String KEY_COUPON_AMOUNT = "coupon_amount";

    public static final String KEY_ACTUALLY_AMOUNT = "actually_amount";

    public static final String KEY_TRADE_INFO = "trade_info";

    public static final String KEY_WAY = "way";

    /**
     * Defaults to 1 when payParams is null or has no trade_info, or trade_info has no way. 1 is the
     * way that triggers the channel check in PayBridge.
     */
    public int getPayWay() {
        if (payParams != null && payParams.optJSONObject(KEY_TRADE_INFO) != null) {
            return payParams.optJSONObject(KEY_TRADE_INFO).optInt(KEY_WAY, 1);
        }

        return 1;
    }

    /**
     * This reads order_id from pay_params, not the orderId field. optString gives "" when the key
     * is absent.
     */
    public String getOrderId() {
        if (payParams != null) {
            return payParams.optString(KEY_ORDER_ID);
        }

        return "";
    }

    public String getOrderIdOut() {
        if (payParams != null) {
            return payParams.optString(KEY_ORDER_ID_OUT);
        }

        return "";
    }

    public String getProductId() {
        if (buryingPointParams != null) {
            return buryingPointParams.optString(KEY_PRODUCT_ID);
        }

        return "";
    }

    public String getProductName() {
        if (buryingPointParams != null) {
            return buryingPointParams.optString(KEY_PRODUCT_NAME);
        }

        return "";
    }

    /**
     * optInt gives 0 for a missing or non-numeric value, so a real zero can't be told apart from
     * an absent one. The same holds for the other int getters.
     */
    public int getTotalAmount() {
        if (buryingPointParams != null) {
            return buryingPointParams.optInt(KEY_TOTAL_AMOUNT);
        }

        return 0;
    }

    public int getCouponId() {
        if (buryingPointParams != null) {
            return buryingPointParams.optInt(KEY_COUPON_ID);
        }

        return 0;
    }

    public int getCouponAmount() {
        if (buryingPointParams != null) {
            return buryingPointParams.optInt(KEY_COUPON_AMOUNT);
        }

        return 0;
    }

    public int getActuallyAmount() {
        if (buryingPointParams != null) {
            return buryingPointParams.optInt(KEY_ACTUALLY_AMOUNT);
        }

        return 0;
    }
}
