/*
 * Integer result codes for the union task flow: 0 for no error and the negative codes -101 through
 * -112, each of which has its own message in UnionTaskErrorMessages.
 */
package jaldalix.optional.union;

import java.util.Arrays;
import java.util.List;

public interface UnionTaskErrorCodes {
    public static final int NO_ERROR = 0;
    public static final int NOT_LOGIN_ERROR = -101;
    public static final int UNION_MODE_ERROR = -102;
    public static final int CP_START_TASK_ERROR = -103;
    public static final int AUTO_START_TASK_ERROR = -104;
    public static final int START_TASK_ERROR = -105;
    public static final int NETWORK_ERROR = -106;
    public static final int DATA_FORMAT_ERROR = -107;
    public static final int REQUEST_TASK_DATA_ERROR = -108;
    public static final int NO_TASK_DATA_ERROR = -109;
    public static final int USER_CANCEL_RECEIVE_ERROR = -110;
    public static final int ALLOW_ALWAYS_SHOW_ERROR = -111;
    public static final int CONTEXT_NULL_ERROR = -112;

    /**
     * Codes that count as the user cancelling the receive; the list holds only
     * USER_CANCEL_RECEIVE_ERROR, -110. Arrays.asList gives a fixed-size list, so callers cannot
     * add to it.
     */
    public static final List<Integer> USER_CANCEL_RECEIVE_CODES = Arrays.asList(
            USER_CANCEL_RECEIVE_ERROR
    );
}
