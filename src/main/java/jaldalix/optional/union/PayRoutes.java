/*
 * Route strings for the drawer pages, each beginning with "//", plus the class names of two
 * activities. The names are read through getName when the interface is initialised, so touching
 * these constants loads those activity classes.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity;

public interface PayRoutes {

    String ROUTE_WEBVIEW = "//webview";

    String ROUTE_MAIN = "//main";

    String ROUTE_MAIN_GIFTS = "//main/gifts";

    String ROUTE_MAIN_WEB = "//main/web";

    String ROUTE_MAIN_COUPON_ACTIVITY = "//main/coupon_activity";

    String ROUTE_MAIN_ORDER_DETAIL = "//main/order_detail";

    String ROUTE_MAIN_WALLET_RECHARGE = "//main/wallet/recharge";

    String ROUTE_MAIN_ORDER = "//main/order";

    String ROUTE_MAIN_RED_PACKET = "//main/red_packet";

    String ROUTE_MAIN_GAME_VIDEO = "//main/game_video";

    String ROUTE_MAIN_COMMUNITY = "//main/community";

    String BYTE_WEB_ACTIVITY_NAME = ByteWebActivity.class.getName();

    String TRANSPARENT_ACTIVITY_NAME = TransparentActivity.class.getName();
}
