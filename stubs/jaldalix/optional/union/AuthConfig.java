// Stand-in for the Toutiao open SDK's (sign-in) configuration, in the package the project names.
package jaldalix.optional.union;

public class AuthConfig {
    public final String clientKey;

    public AuthConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
