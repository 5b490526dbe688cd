/*
 * State of the visitor-to-phone-account upgrade. A visitor's first login opens the upgrade page;
 * later logins go straight through. While the page is left without upgrading (setUpgrading), the
 * visitor login is still owed to the host: onLoginResult posts it, with the event type saved by
 * setUpgradeScene, when LoginActivity closes.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;

import org.greenrobot.eventbus.EventBus;

public class DeviceUpgradeHelper {
    private static final String KEY_VISITOR_FIRST_LOGIN = "visitor_first_login";
    private static boolean upgrading;
    private static int upgradeScene = 1;

    public static boolean isVisitorNotFirstLogin(Context context) {
        return !CachedDataUtils.getBoolean(KEY_VISITOR_FIRST_LOGIN, true);
    }

    public static void clearVisitorFirstLogin(Context context) {
        CachedDataUtils.putBoolean(KEY_VISITOR_FIRST_LOGIN, false);
    }

    /** The EventMessage type the owed login is posted with. */
    public static void setUpgradeScene(int scene) {
        upgradeScene = scene;
    }

    public static boolean isUpgrading() {
        return upgrading;
    }

    public static void setUpgrading(boolean isUpgrading) {
        upgrading = isUpgrading;
    }

    /**
     * Ends an upgrade left without upgrading: the visitor's first login is over, and its result
     * reaches the host.
     */
    public static void onLoginResult(LoginResponse loginResponse) {
        upgrading = false;
        CachedDataUtils.putBoolean(KEY_VISITOR_FIRST_LOGIN, false);
        AccountResponse result = new AccountResponse();
        if (loginResponse != null) {
            result.code = loginResponse.code;
            result.message = loginResponse.message;
            if (loginResponse.userInfo != null) {
                result.data = AccountResponseManager.getInstance().toCachedUser(loginResponse.userInfo);
            }
        }
        EventBus.getDefault().post(new EventMessage(result, upgradeScene));
    }
}
