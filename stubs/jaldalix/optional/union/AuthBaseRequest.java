// Stand-in for the Toutiao open SDK's (sign-in) base request type, in the package the project names.
package jaldalix.optional.union;

/**
 * A request sent to the sign-in app.
 */
public abstract class AuthBaseRequest {
}
