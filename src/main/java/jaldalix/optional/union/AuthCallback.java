/*
 * Result of a platform (Douyin, Toutiao) authorisation: the auth code in the bundle under "code",
 * or the error. AccountResponseManager.createLoginCallback builds the one that logs in with it.
 */
package jaldalix.optional.union;

import android.os.Bundle;

public interface AuthCallback {
    void onAuthSuccess(Bundle bundle);

    void onAuthFailure(AuthError authError);
}
