/*
 * Provider with both prompt overloads; the type of the callback passed,
 * LoginCallbacks.LoginCallback or AuthCallback, picks which one runs.
 */
package jaldalix.optional.union;

import android.app.Activity;

public interface CombinedLoginPrompt extends BaseProvider {
    void showPrompt(Activity activity, LoginCallbacks.LoginCallback callback);

    void showPrompt(Activity activity, LoginCallbacks.AuthCallback callback);
}
