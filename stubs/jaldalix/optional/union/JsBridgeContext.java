// Stand-in for the older JS-bridge library's call context, in the package the project names.
package jaldalix.optional.union;

/**
 * The page a bridge call comes from; the container supplies the implementation.
 */
public interface JsBridgeContext {
}
