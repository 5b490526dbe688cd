/*
 * Toutiao sign-in provider (TTServiceImpl): login starts the authorisation and reports the passport
 * login code to the AuthCallback; authorize hands only the Toutiao auth code to the callback.
 */
package jaldalix.optional.union;

import android.app.Activity;

public interface ToutiaoService {
    void login(Activity activity, AuthCallback callback);

    void authorize(Activity activity, LoginCallbacks.AuthCallback callback);
}
