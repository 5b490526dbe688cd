/*
 * Contract for a login back end: initialize once with a context, then start a platform login or
 * authorization for a LoginPlatform, and forward activity results.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PlatformLoginProvider {

    void initialize (Context context);

    void startPlatformLogin(Activity activity, LoginPlatform authType, LoginCallbacks.LoginCallback callback);

    void startPlatformAuth(Activity activity, LoginPlatform authType, LoginCallbacks.AuthCallback callback);

    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
