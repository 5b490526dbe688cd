// Stand-in for the JS-bridge library's generated-index contract, in the package the project names.
package jaldalix.optional.union;

import java.util.Map;

/**
 * A generated table of bridge classes and their methods, so no annotation scan is needed.
 */
public interface SubscriberIndex {
    void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> map, String funName);

    void getSubscriberClassMap(Map<String, Class<?>> map);
}
