/*
 * Provider that shows a login prompt on an Activity and reports through
 * LoginCallbacks.AuthCallback.
 */
package jaldalix.optional.union;

import android.app.Activity;

public interface LoginPromptHandler extends BaseProvider {
    void showPrompt(Activity activity, LoginCallbacks.AuthCallback callback);
}
