/*
 * Groups the string keys for page parameters, an orientation enum with integer codes, and route
 * path strings for pages.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 页面关联参数常量
 */
public class PageConstants {
    /**
     * 页面地址
     */
    public static final String PAGE_URI = "page_uri";
    public static final String ORIENTATION = "orientation";
    /**
     * 页面类型
     */
    public static final String PAGE_TYPE = "page_type";
    /**
     * 页面标题
     */
    public static final String PAGE_TITLE = "page_title";
    public static final String PAGE_TITLE_IMG = "page_title_img";
    /**
     * 页面来源
     */
    public static final String PAGE_ENTER_FROM = "page_enter_from";

    /**
     * 页面方向
     */
    public enum Orientation {
        /**
         * 横向
         */
        Landscape(0),
        /**
         * 竖向
         */
        Portrait(1);

		public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Integer code for each orientation: 0 for Landscape, 1 for Portrait.
         */
        public final int value;

        Orientation(int value) {
            this.value = value;
        }

        public static Orientation fromValue(int value) {
            // The default label shares the case 0 branch, so every code except 1, such as -1 or 7,
            // maps to Landscape.
            switch (value) {
                default:
                case 0:
                    return Landscape;
                case 1:
                    return Portrait;
            }
        }
    }

    /**
     * Path strings for pages, each starting with a slash; the recharge path is nested under
     * /wallet.
     */
    public interface RoutePaths {
        /**
         * 红包
         */
        String PATH_RED_PACKET = "/red_packet";
        /**
         * 游戏礼包列表
         */
        String PATH_GIFTS = "/gifts";
        /**
         * 优惠券活动
         */
        String PATH_COUPON_ACTIVITY = "/coupon_activity";
        /**
         * 订单
         */
        String PATH_ORDER = "/order";
        /**
         * 订单详情
         */
        String PATH_ORDER_DETAIL = "/order_detail";
        /**
         * 游戏视频
         */
        String PATH_GAME_VIDEO = "/game_video";
        /**
         * Web
         */
        String PATH_WEB = "/web";
        /**
         * 游戏充值
         */
        String PATH_WALLET_RECHARGE = "/wallet/recharge";
        /**
         * 社区
         */
        String PATH_COMMUNITY = "/community";
    }
}
