/*
 * One shared set of fixed status texts; callers take the instance from getInstance and read its
 * public final fields, none of which can change.
 */
package jaldalix.optional.union;

/**
 * Texts for the pay-status answers (WXPayStatusResponse.PayStatus).
 */
public class PayStatusMessages {
    /**
     * Created when the class loads, so getInstance never answers null and needs no locking.
     */
    private static final PayStatusMessages INSTANCE = new PayStatusMessages();

    public final String orderCreateSuccessMsg = "order created";
    public final String paySuccessMsg = "payment successful";
    public final String cancelDueToTimeoutMsg = "order cancelled after timeout";
    public final String payFailedMsg = "payment failed";
    public final String payCancelMsg = "payment cancelled";
    public final String emptyResponseMsg = "empty response";
    public final String receiveErrorMsg = "error receiving the payment status";
    public final String unknownErrorMsg = "unknown error";

    public static PayStatusMessages getInstance() {
        return INSTANCE;
    }
}
