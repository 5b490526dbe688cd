// Stand-in for the JS-bridge library's description of one bridge method, in the package the
// project names.
package jaldalix.optional.union;

import java.lang.reflect.Method;

/**
 * One bridge method: the Java method, its bridge name, privilege, thread model and parameters.
 */
public class SubscriberMethodInfo {
    public final Method method;
    public final String name;
    public final String privilege;
    public final String thread;
    public final SubscriberParam[] params;

    public SubscriberMethodInfo(Method method, String name, String privilege, String thread, SubscriberParam[] params) {
        this.method = method;
        this.name = name;
        this.privilege = privilege;
        this.thread = thread;
        this.params = params;
    }
}
