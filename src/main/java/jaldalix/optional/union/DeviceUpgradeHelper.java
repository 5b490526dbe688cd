/*
 * State of the visitor-to-phone-account upgrade. A visitor's first login opens the upgrade page;
 * later logins go straight through. Once the page has been left (setUpgrading), the login is still
 * owed to the host: onLoginResult posts the account that is current (the visitor, or the phone
 * account it was upgraded to), with the event type saved by setUpgradeScene, when LoginActivity
 * closes.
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
     * Ends the upgrade page: the visitor's first login is over, and the current account reaches the
     * host with the code and message of the stored login.
     */
    public static void onLoginResult(LoginResponse loginResponse) {
        upgrading = false;
        CachedDataUtils.putBoolean(KEY_VISITOR_FIRST_LOGIN, false);
        AccountResponse result = new AccountResponse();
        result.data = AccountResponseManager.getInstance().getCurrentUser();
        if (loginResponse != null) {
            result.code = loginResponse.code;
            result.message = loginResponse.message;
        }
        EventBus.getDefault().post(new EventMessage(result, upgradeScene));
    }
}
