// Stand-in for the Toutiao open SDK's (sign-in) API, in the package the project names.
package jaldalix.optional.union;

import android.content.Intent;

public interface AuthApi {
    boolean isAppAuthSupported();

    boolean authorize(AuthMessages.Request request);

    boolean authorizeInWeb(AuthMessages.Request request);

    boolean handleIntent(Intent intent, AuthEventHandler handler);
}
