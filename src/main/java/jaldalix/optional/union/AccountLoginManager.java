/*
 * Entry to the platform (Toutiao, Douyin) logins of the login pages. It holds one
 * DefaultLoginProvider, initialised once with the app context (which also registers the passport
 * configuration), starts a platform login through it and hands it the results of the sign-in
 * activities.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Intent;

public class AccountLoginManager {
    private static AccountLoginManager instance;

    private final PlatformLoginProvider provider = new DefaultLoginProvider();

    private AccountLoginManager() {
        provider.initialize(UnionSdkManager.getInstance().getAppContext());
    }

    public static synchronized AccountLoginManager getInstance() {
        if (instance == null) {
            instance = new AccountLoginManager();
        }
        return instance;
    }

    public void login(Activity activity, LoginPlatform platform, LoginCallbacks.LoginCallback callback) {
        provider.startPlatformLogin(activity, platform, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        provider.handleActivityResult(requestCode, resultCode, data);
    }
}
