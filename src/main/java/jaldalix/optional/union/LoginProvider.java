/*
 * A platform's login provider: starts the platform's authorisation on an Activity and reports the
 * auth code (or the error) to the AuthCallback.
 */
package jaldalix.optional.union;

import android.app.Activity;

public interface LoginProvider {
    void login(Activity activity, AuthCallback callback);
}
