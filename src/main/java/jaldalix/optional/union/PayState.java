/*
 * Integer state codes that share values across pairs.
 */
package jaldalix.optional.union;

public interface PayState {

    int STATE_PENDING = 0;

    int STATE_PAID = 1;

    /**
     * This equals STATE_PENDING, and 1 is used by three constants, so a raw value alone can't show
     * which state is meant.
     */
    int STATE_FAILED = 0;

    int STATE_SUCCESS = 1;

    int STATE_ACTIVE = 1;

    int STATE_CLOSED = 2;
}
