/*
 * Callback interface with two notifications, for refreshing and for closing, neither taking
 * arguments nor returning a result.
 */
package jaldalix.optional.union;

public interface UnionActionCallback {
    void onRefresh();
    void onClose();
}
