/*
 * Serves the synchronous goToPay bridge call from a web page. It rejects callers that the web view
 * platform handler does not trust. It then builds a PayRequest, checks the order id, app id and
 * pay channel, and hands the order to the pay service with a callback. That callback shows a
 * success or failure result page, whose order detail URL is built from the network settings
 * domain. Every result then refreshes the account's VIP info. The activity, container id and
 * fragment manager from the constructor are shared by the toasts and result pages.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils;
import com.bytedance.ttgame.tob.common.host.base.api.utils.UriUtils;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.android.support.v4.app.FragmentManager;
import jaldalix.plugin.union.R;

import org.json.JSONObject;

public class PayBridge {

    private static final String TAG = "PayBridgeModule";

    /** JSB 方法名 */
    private static final String METHOD_GO_TO_PAY = "goToPay";

    /** 订单详情页路径 */
    private static final String ORDER_DETAIL_PATH = "g_united/order_detail";

    /** Bundle 参数：页面地址 */
    private static final String KEY_URL = "url";

    /** URL query 参数：订单 ID */
    private static final String KEY_ORDER_ID = "order_id";

    /** URL query 参数：支付状态 */
    private static final String KEY_PAY_STATUS = "pay_status";

    /** JSB 参数：CP 侧订单 ID */
    private static final String KEY_CP_ORDER_ID = "cp_order_id";

    /** JSB 参数：App ID */
    private static final String KEY_APP_ID = "app_id";

    /** JSB 参数：支付参数 */
    private static final String KEY_PAY_PARAMS = "pay_params";

    /** JSB 参数：埋点参数 */
    private static final String KEY_BURYING_POINT_PARAMS = "burying_point_params";

    /**
     * This holds the wrapped activity, not the one passed in, because the constructor reassigns
     * the parameter before storing it.
     */
    private FragmentActivity activity;
    /**
     * This is the container view id that result pages are shown in, together with fragmentManager.
     */
    private int containerId;
    private FragmentManager fragmentManager;
    private BridgeHandler platformHandler;

    public PayBridge(FragmentActivity activity, int containerId, FragmentManager fragmentManager) {
        activity = (FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class,
                "jaldalix.plugin.union");
        // The handler is fetched once, at construction, and goToPay uses it on every call for the
        // trust check.
        platformHandler = ((IWebViewService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IWebViewService.class),
                IWebViewService.class, "jaldalix.plugin.union")).getBridgePlatformHandler();
        this.activity = activity;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
    }

    @BridgeMethod(value = METHOD_GO_TO_PAY, privilege = "public", sync = "SYNC")
    public BridgeResult goToPay(@BridgeContextParam BridgeContext bridgeContext, @BridgeParam(value = KEY_PAY_PARAMS) JSONObject payParams,
                        @BridgeParam(value = KEY_CP_ORDER_ID) String cpOrderId,
                        @BridgeParam(value = KEY_APP_ID) String appId,
                        @BridgeParam(value = KEY_BURYING_POINT_PARAMS) JSONObject buryingPointParams) {
        bridgeContext = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(bridgeContext, BridgeContext.class,
                "jaldalix.plugin.union");
        // The trust check runs before any parameter is read, so an untrusted caller gets
        // noPrivilege even when its input is valid.
        if (!platformHandler.isTrustedSource(bridgeContext)) {
            return BridgeResult.ResultBuilder.noPrivilege();
        }

        try {
            // The order id that is checked comes from pay_params.order_id through getOrderId. The
            // cpOrderId argument is stored in the request's orderId field but is not checked here.
            final PayRequest payRequest = new PayRequest(cpOrderId, appId, payParams, buryingPointParams);
            final String orderId = payRequest.getPayWay() >= Integer.MIN_VALUE ? payRequest.getOrderId() : null;
            // A missing pay_params or missing order_id gives an empty string, which fails here.
            if (TextUtils.isEmpty(orderId)) {
                return BridgeResult.ResultBuilder.failure("the order id is null");
            }

            if (TextUtils.isEmpty(appId)) {
                return BridgeResult.ResultBuilder.failure("the app id is null");
            }

            // checkWechatInstalled shows its own toast, so this branch only returns the failure
            // result.
            if (!checkWechatInstalled(payRequest)) {
                return BridgeResult.ResultBuilder.failure("wechat not installed");
            }

            ((IPayService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IPayService.class),
                    IPayService.class, "jaldalix.plugin.union")).payWithExistedOrder(activity, payRequest, new PayCallback() {
                @Override
                public void onPayResult(int errorCode, String errorMsg) {
                    // A code of 0 counts as success, and any other code takes the failure page.
                    // Either way, VIP info is refreshed after the page is shown.
                    if (errorCode == 0) {
                        showPaySuccess(orderId);
                    } else {
                        showPayFailure(orderId);
                        // Only a user cancel adds a toast on top of the failure page.
                        if (errorCode == PayResultCode.CODE_USER_CANCELLED) {
                            CustomToast.showToast((FragmentActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity,
                                    "jaldalix.plugin.union"), FragmentActivity.class, "jaldalix.plugin.union"),
                                    ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance()
                                    .getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                                    .getString(ZeusTransformUtils.mapRes(R.string.union_drawer_order_pay_cancel,
                                    "string", "union_drawer_order_pay_cancel")));
                        }
                    }

                    ((IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class),
                            IAccountService.class, "jaldalix.plugin.union")).refreshVipInfo();
                }
            });


        } catch (Exception e) {
            // This catches only exceptions thrown while the payment is being started. The callback
            // runs later, outside this try block.
            ALogger.e(TAG, "Pay failed", e);
            return BridgeResult.ResultBuilder.failure("an exception occurred while executing jsb logic");
        }

        // Success here means the payment was started, not that it finished. The outcome arrives
        // only through onPayResult.
        return BridgeResult.ResultBuilder.success(new JSONObject(), "open pay success");

    }

    /**
     * The result is false only when the pay way is 1 and the pay service reports channel 1
     * unsupported. Every other pay way passes without a channel check.
     */
    private boolean checkWechatInstalled(PayRequest payRequest) {
        if (payRequest.getPayWay() == 1
                && !((IPayService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IPayService.class),
                IPayService.class, "jaldalix.plugin.union")).isPayChannelSupported(1, 0)) {
            CustomToast.showToast(activity,
                    ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                    "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                    .getString(ZeusTransformUtils.mapRes(R.string.union_drawer_order_no_install_wechat, "string",
                    "union_drawer_order_no_install_wechat")));

            return false;
        }

        return true;
    }


    /**
     * Opens a result page titled with the pay-success string and the order detail URL with
     * pay_status=1.
     */
    private void showPaySuccess(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("page_title",
                ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                .getString(ZeusTransformUtils.mapRes(R.string.union_drawer_order_pay_success, "string",
                "union_drawer_order_pay_success")));
        bundle.putString(KEY_URL, buildOrderDetailUrl(orderId, true));

        final ResultFragment resultFragment = new ResultFragment();
        resultFragment.setArguments(bundle);
        // Closing the result page pops the back stack to the entry named "order", so the user
        // returns to the order screen.
        resultFragment.show(containerId, fragmentManager, new PageListener.PopCallback() {
            @Override
            public void onClose() {
                fragmentManager.popBackStack("order", 0);
            }
        }, null);
    }

    /**
     * This mirrors showPaySuccess, with the failure title and pay_status=0.
     */
    private void showPayFailure(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("page_title",
                ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                .getString(ZeusTransformUtils.mapRes(R.string.union_drawer_order_pay_fail, "string",
                "union_drawer_order_pay_fail")));
        bundle.putString(KEY_URL, buildOrderDetailUrl(orderId, false));

        final ResultFragment resultFragment = new ResultFragment();
        resultFragment.setArguments(bundle);
        resultFragment.show(containerId, fragmentManager, new PageListener.PopCallback() {
            @Override
            public void onClose() {
                fragmentManager.popBackStack("order", 0);
            }
        }, null);
    }

    /**
     * 构建订单详情页 URL
     *
     * @param orderId    订单 ID
     * @param paySuccess 是否支付成功
     * @return 包含订单参数的 URL
     */
    private String buildOrderDetailUrl(String orderId, boolean paySuccess) {
        // This builds the URL from the gsdkDomain setting, which may be rewritten to go through a
        // staging proxy.
        String baseUrl = NetworkSettingsConfig.getInstance().gsdkDomain;

        // 处理 BOE 环境
        int co = -1;
        int start = -1;
        // The start offset equals the length of the matched marker: 12 for ".dev.example" and 11
        // for ".qa.example". The proxy suffix is therefore inserted right after the marker.
        if (baseUrl.contains(".dev.example")) {
            co = baseUrl.indexOf(".dev.example");
            start = 12;
        } else if (baseUrl.contains(".qa.example")) {
            co = baseUrl.indexOf(".qa.example");
            start = 11;
        }

        // The rewrite needs both the BOE debug switch and a found marker. When co is still -1, the
        // domain is used unchanged.
        if (DebugUtils.isBoeOpen(activity) && co != -1) {
            String s = baseUrl.substring(0, co + start) + ".staging-proxy.example" + baseUrl.substring(co + start);
            baseUrl = s.replace("https://", "http://");
        }

        // The path is appended with no separator added.
        String url = baseUrl + ORDER_DETAIL_PATH;
        return appendOrderParams(url, orderId, paySuccess);
    }

    /**
     * 为 URL 添加订单相关参数
     */
    private String appendOrderParams(String url, String orderId, boolean paySuccess) {
        // The order id is added first, then pay_status as "1" or "0", through UriUtils.
        Uri uri = Uri.parse(url);
        uri = UriUtils.addUriParameter(uri, KEY_ORDER_ID, orderId);
        if (paySuccess) {
            uri = UriUtils.addUriParameter(uri, KEY_PAY_STATUS, "1");
        } else {
            uri = UriUtils.addUriParameter(uri, KEY_PAY_STATUS, "0");
        }
        return uri.toString();
    }
}
