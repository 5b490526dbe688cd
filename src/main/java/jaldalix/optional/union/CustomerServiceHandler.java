/*
 * Lets the cashier open customer service.
 */
package jaldalix.optional.union;

public interface CustomerServiceHandler {
    boolean isAvailable();

    void openCustomerService();
}
