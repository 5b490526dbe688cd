/*
 * Events of the switch-account page: page shown, "more" tapped, game entered. Each goes to the
 * AppLog stand-in with the login-type name.
 */
package jaldalix.optional.union;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountTracker {

    public static void trackPageShow(int pageType) {
        send("switch_account_page_show", "page_type", pageType);
    }

    public static void trackMoreClick(int source) {
        send("switch_account_more_click", "source", source);
    }

    public static void trackEnterGame(boolean isVisitor, String loginType) {
        JSONObject params = new JSONObject();
        try {
            params.put("is_visitor", isVisitor ? 1 : 0);
            params.put("login_type", loginType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("switch_account_enter_game", params, 3);
    }

    /**
     * The name of a stored account's login type, as PlatformIcons names it.
     */
    public static String getLoginTypeName(int loginType) {
        return PlatformIcons.getPlatformName(loginType);
    }

    private static void send(String event, String key, int value) {
        JSONObject params = new JSONObject();
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(event, params, 3);
    }
}
