/*
 * Provider that shows a login prompt on an Activity and reports through PromptCallback.
 */
package jaldalix.optional.union;

import android.app.Activity;

public interface LoginProvider extends BaseProvider {
    void showPrompt(Activity activity, PromptCallback callback);
}
