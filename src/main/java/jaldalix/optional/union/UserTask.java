/*
 * The result of a user task (the CP-gift popup), handed to the host's IAccountCallback. Code 0 is
 * success; any other code is a UnionTaskErrorCodes value or the server's own code. verified marks
 * a result that came back from the server (a claim or its rejection); extra carries the server's
 * extra data of a claimed gift.
 */
package jaldalix.optional.union;

public class UserTask {
    private final String token;
    private final int code;
    private final String message;
    private boolean verified;
    private String extra;

    public UserTask(String token, int code, String message) {
        this.token = token;
        this.code = code;
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public int getCode() {
        return code;
    }

    /**
     * The status that GiftTaskState checks against the user-cancel codes: the result's code.
     */
    public int getStatus() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isReceived() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "UserTask{token='" + token + "', code=" + code + ", message='" + message
                + "', verified=" + verified + ", extra='" + extra + "'}";
    }
}
