// Stand-in for the JS-bridge library's call context, in the package the project names.
package jaldalix.optional.union;

/**
 * The page a bridge call comes from; the container supplies the implementation (for example one
 * backed by its WebView).
 */
public interface BridgeContext {
}
