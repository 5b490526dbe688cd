// Stand-in for the JS-bridge library's per-class method table, in the package the project names.
package jaldalix.optional.union;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge methods of one class, by bridge name.
 */
public class SubscriberInfo {
    private final Map<String, SubscriberMethodInfo> methods = new HashMap<>();

    public void put(String name, SubscriberMethodInfo info) {
        methods.put(name, info);
    }

    public SubscriberMethodInfo get(String name) {
        return methods.get(name);
    }
}
