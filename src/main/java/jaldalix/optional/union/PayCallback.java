/*
 * Receives a payment outcome, and PayBridge treats an errorCode of 0 as success.
 */
package jaldalix.optional.union;

public interface PayCallback {

    void onPayResult(int errorCode, String errorMsg);
}
