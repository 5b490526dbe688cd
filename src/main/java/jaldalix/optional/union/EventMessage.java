/*
 * EventBus message that ends a LoginActivity flow (or reports an event): the result and its type.
 * Types: 1 login, 2 switch account, 4 real-name, 10 stand-alone device token, 11 stand-alone phone
 * login. AccountManager.onLoginEvent hands the result to the callback waiting for the type.
 */
package jaldalix.optional.union;

import java.io.Serializable;

public class EventMessage implements Serializable {
    private final AccountResponse result;
    private final int type;

    public EventMessage(AccountResponse result, int type) {
        this.result = result;
        this.type = type;
    }

    public AccountResponse getResult() {
        return result;
    }

    public int getType() {
        return type;
    }
}
