/*
 * Integer result codes for payments. PayBridge's callback tests only CODE_SUCCESS and
 * CODE_USER_CANCELLED, and every other nonzero code takes the plain failure path.
 */
package jaldalix.optional.union;

public interface PayResultCode {

    int CODE_UNKNOWN_ERROR = -101;

    /** 支付成功 */
    int CODE_SUCCESS = 0;

    int CODE_PAY_FAILED = 101;

    /** 用户取消支付 */
    int CODE_USER_CANCELLED = 104;

    int CODE_ORDER_NOT_FOUND = 1101;

    int CODE_ORDER_EXPIRED = 1102;

    int CODE_ORDER_PAID = 1103;

    int CODE_PARAM_INVALID = 1104;

    int CODE_ACCOUNT_ERROR = 1105;

    int CODE_NETWORK_ERROR = 1106;

    int CODE_SERVER_ERROR = 1107;

    int CODE_CHANNEL_UNAVAILABLE = 1108;

    int CODE_RISK_DENIED = 1109;

    int CODE_LIMIT_EXCEEDED = 1110;

    int CODE_BALANCE_INSUFFICIENT = 1111;

    int CODE_ORDER_CLOSED = 1112;

    int CODE_TIMEOUT = 1113;

    int CODE_REFUNDED = 1114;
}
