/*
 * Result of an account UI flow (login, switch, real-name, stand-alone login), carried by
 * EventMessage to AccountManager: a code (0 is success), its message and the account it ended
 * with.
 */
package jaldalix.optional.union;

import java.io.Serializable;

public class AccountResponse implements Serializable {
    public int code;
    public String message;
    public CachedUserInfo data;

    @Override
    public String toString() {
        return "AccountResponse{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
