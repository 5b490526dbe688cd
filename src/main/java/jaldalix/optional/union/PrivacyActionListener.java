/*
 * Callbacks for a privacy action's result, errors, agreement and state, plus three state codes.
 */
package jaldalix.optional.union;

public interface PrivacyActionListener {
    void onResult(boolean success, String message);
    void onError(String error);
    void onAgree();
    void onStateChanged(int state);

    int STATE_IDLE = 0;
    int STATE_SHOWN = 1;
    int STATE_DISMISSED = 2;
}
