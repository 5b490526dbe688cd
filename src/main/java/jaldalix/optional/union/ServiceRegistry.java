/*
 * Registry of the login providers inside the plug-in, one instance per interface: register
 * replaces the instance an earlier call left, get returns the current one (or null).
 */
package jaldalix.optional.union;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {
    private static final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public static <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}
