// Stand-in for the JS-bridge library's description of one bridge-method parameter, in the package
// the project names.
package jaldalix.optional.union;

/**
 * kind 1: the call context; kind 0: the page param called name ("__all_params__": all of them),
 * with its type, default and whether it is required.
 */
public class SubscriberParam {
    public static final int KIND_PARAM = 0;
    public static final int KIND_CONTEXT = 1;
    public static final String ALL_PARAMS = "__all_params__";

    public final int kind;
    public final Class<?> type;
    public final String name;
    public final Object defaultValue;
    public final boolean required;

    public SubscriberParam(int kind) {
        this(kind, null, null, null, false);
    }

    public SubscriberParam(int kind, Class<?> type, String name, Object defaultValue, boolean required) {
        this.kind = kind;
        this.type = type;
        this.name = name;
        this.defaultValue = defaultValue;
        this.required = required;
    }
}
