// Stand-in for the analytics SDK's game event helper (com.bytedance.applog, served only as an
// AAR): each call records one event through AppLog.
package com.bytedance.applog.game;

public class GameReportHelper {
    public static void onEventLogin(String method, boolean isSuccess) {
        GameEvents.record("login", null, "method", method, "is_success", isSuccess);
    }

    public static void onEventAccessAccount(String accountType, boolean isSuccess) {
        GameEvents.record("access_account", null, "account_type", accountType, "is_success", isSuccess);
    }

    public static void onEventCreateGameRole(String gameRoleId) {
        GameEvents.record("create_gamerole", null, "gamerole_id", gameRoleId);
    }

    public static void onEventViewContent(String contentType, String contentName, String contentId) {
        GameEvents.record("view_content", null, "content_type", contentType, "content_name", contentName,
                "content_id", contentId);
    }

    public static void onEventAddToFavorite(String contentType, String contentName, String contentId,
                                            int contentNumber, boolean isSuccess) {
        GameEvents.record("add_to_favourite", null, "content_type", contentType, "content_name", contentName,
                "content_id", contentId, "content_num", contentNumber, "is_success", isSuccess);
    }

    public static void onEventAddCart(String contentType, String contentName, String contentId,
                                      int contentNumber, boolean isSuccess) {
        GameEvents.record("add_cart", null, "content_type", contentType, "content_name", contentName,
                "content_id", contentId, "content_num", contentNumber, "is_success", isSuccess);
    }

    public static void onEventCheckOut(String contentType, String contentName, String contentId, int contentNumber,
                                       boolean isVirtualCurrency, String virtualCurrency, String currency,
                                       boolean isSuccess, int currencyAmount) {
        GameEvents.record("check_out", null, "content_type", contentType, "content_name", contentName,
                "content_id", contentId, "content_num", contentNumber, "is_virtual_currency", isVirtualCurrency,
                "virtual_currency", virtualCurrency, "currency", currency, "is_success", isSuccess,
                "currency_amount", currencyAmount);
    }

    public static void onEventQuest(String questId, String questType, String questName, int questNumber,
                                    boolean isSuccess, String description) {
        GameEvents.record("quest", null, "quest_id", questId, "quest_type", questType, "quest_name", questName,
                "quest_no", questNumber, "is_success", isSuccess, "description", description);
    }

    public static void onEventUpdateLevel(int level) {
        GameEvents.record("update_level", null, "level", level);
    }
}
