/*
 * Told when a page the cashier opened (the pay centre) is closed.
 */
package jaldalix.optional.union;

public interface ActionCallback {
    void onComplete();
}
