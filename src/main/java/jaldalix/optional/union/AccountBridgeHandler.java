/*
 * Exposes two synchronous web bridge methods that let a web page open account panels. The
 * constructor captures the bridge platform handler from IWebViewService and a wrapped context.
 * Every call then passes the same gates in order: a privilege check on the request, a non-null
 * context, and a logged-in user from IAccountService, each returning early with its own result.
 * Only after all gates pass does a method call into the account service. buildSuccess and
 * buildFailure shape every result except noPrivilege, always with an empty JSON data object.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class AccountBridgeHandler implements UnionTag {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Source tag passed to openDeviceUpgradePanel when a coupon failure is routed there.
     */
    public static final String OTHER_SOURCE = "other";
    private static final String ON_GET_COUPONS_FAILED_METHOD = "onGetCouponsFailed";
    private static final String OPEN_REAL_NAME_VERIFY_METHOD = "openRealNameVerify";
    /**
     * Fetched once at construction and shared by both bridge methods for their privilege checks.
     */
    private BridgeHandler bridgePlatformHandler;
    private Context context;

    /**
     * The parameter is rewrapped before the service lookup, and the field stores a second wrapping
     * of that value; both bridge methods read only this.context.
     */
    public AccountBridgeHandler(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        bridgePlatformHandler = ((IWebViewService) ZeusTransformUtils
                .preCheckCast(ServiceManager.getService(IWebViewService.class),
                        IWebViewService.class, "jaldalix.plugin.union")).getBridgePlatformHandler();
        this.context = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
    }

    @BridgeMethod(value = ON_GET_COUPONS_FAILED_METHOD, privilege = "public", sync = "SYNC")
    public BridgeResult onGetCouponsFailed(
            @BridgeContextParam BridgeContext unionRequest,
            @BridgeParam(value = "errorCode") int errorCode,
            @BridgeParam(value = "errorMessage") String errorMessage) {
        // When the patch proxy gives a non-null result, that result is returned as is and the body
        // below is skipped; every method in this file starts this way.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{unionRequest, Integer.valueOf(errorCode), errorMessage}, this, patchRedirect, false, "dda31bf99a52d31477f736b473595ec0");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        unionRequest = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(unionRequest, BridgeContext.class,
                "jaldalix.plugin.union");
        // Privilege comes first, so a caller without rights gets noPrivilege even when the context
        // is null or nobody is logged in.
        if (!bridgePlatformHandler.isTrustedSource(unionRequest)) {
            return BridgeResult.ResultBuilder.noPrivilege();
        }

        if (this.context == null) {
            return buildFailure("open device upgrade panel fail," +
                    " the context is null");
        }
        if (!((IAccountService) ZeusTransformUtils
                .preCheckCast(ServiceManager
                        .getService(IAccountService.class),
                        IAccountService.class, "jaldalix.plugin.union")).isLogin()) {
            return buildFailure("open device upgrade panel fail," +
                    " the user is not login");
        }
        // Only errorCode 5106 opens anything. In live mode the user goes to the stand-alone phone
        // login with errorMessage as the hint; otherwise the device upgrade panel opens with 1,
        // OTHER_SOURCE and false. Both branches return the same success message, so the caller
        // cannot tell which ran. For example, 5106 outside live mode reaches
        // openDeviceUpgradePanel, while 5105 falls through to the failure below.
        if (errorCode == 5106) {
            if (CloudManager.getInstance().isLiveMode()) {
                ((IAccountService) ZeusTransformUtils
                        .preCheckCast(ServiceManager.getService(IAccountService.class),
                                IAccountService.class, "jaldalix.plugin.union"))
                        .startStandAlonePhoneLogin(this.context, errorMessage, null);
            } else {
                ((IAccountService) ZeusTransformUtils
                        .preCheckCast(ServiceManager.getService(IAccountService.class),
                                IAccountService.class, "jaldalix.plugin.union"))
                        .openDeviceUpgradePanel(this.context, 1, OTHER_SOURCE, false);
            }
            return buildSuccess("open device upgrade panel success");
        }
        return buildFailure("open device upgrade panel fail, the error code is not 5106");
    }

    @BridgeMethod(value = OPEN_REAL_NAME_VERIFY_METHOD, privilege = "public", sync = "SYNC")
    public BridgeResult openRealNameVerify(
            @BridgeContextParam BridgeContext unionRequest) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{unionRequest}, this, patchRedirect, false, "51914c6ba200c0daae4d546b14251c91");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        unionRequest = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(unionRequest, BridgeContext.class,
                "jaldalix.plugin.union");
        if (!bridgePlatformHandler.isTrustedSource(unionRequest)) {
            return BridgeResult.ResultBuilder.noPrivilege();
        }

        if (this.context == null) {
            return buildFailure("open real name verify fail," +
                    " the context is null");
        }
        if (!((IAccountService) ZeusTransformUtils
                .preCheckCast(ServiceManager
                        .getService(IAccountService.class),
                        IAccountService.class, "jaldalix.plugin.union")).isLogin()) {
            return buildFailure("open real name verify  fail, the user is not login");
        }

        // An initialized UnionSdkManager is read as already verified, so the method ends with a
        // failure result and opens no panel.
        if (UnionSdkManager.getInstance().isInitialized()) {
            return buildFailure("You have been verified by your real name");
        }

        ((IAccountService) ZeusTransformUtils
                .preCheckCast(ServiceManager.getService(IAccountService.class),
                        IAccountService.class, "jaldalix.plugin.union"))
                .realNameVerify(this.context, 2, 0,
                        new IAccountCallback<UserInfoResult>() {
                            // The anonymous callback has its own patch slot, separate from the
                            // class field of the same name.
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onFailed(UserInfoResult o) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "dae2bad6b48fbbbec32af0003bfcb1b0");
                                if (proxy != null) {
                                    return;
                                }
                                // Both callback routes cast the untyped result to UserInfoResult
                                // and only log the outcome; nothing is sent back to the web
                                // caller.
                                onVerifyFailed((UserInfoResult) ZeusTransformUtils.preCheckCast(o, UserInfoResult.class, "jaldalix.plugin.union"));
                            }

                            public void onVerifyFailed(UserInfoResult userInfoResult) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userInfoResult}, this, patchRedirect, false, "992c73ad016496cca01a41a60e369513");
                                if (proxy != null) {
                                    return;
                                }
                                Log.i("openRealNameVerify", "real name verify fail");
                            }

                            @Override
                            public void onSuccess(UserInfoResult o) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "ca9cf791df9c484128935380de063dd7");
                                if (proxy != null) {
                                    return;
                                }
                                onVerifySuccess((UserInfoResult) ZeusTransformUtils.preCheckCast(o, UserInfoResult.class, "jaldalix.plugin.union"));
                            }

                            public void onVerifySuccess(UserInfoResult userInfoResult) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userInfoResult}, this, patchRedirect, false, "f2dbccbca3c6e802e7ff55afc6953f87");
                                if (proxy != null) {
                                    return;
                                }
                                Log.i("openRealNameVerify", "real name verify success");
                            }
                        });
        // Success is returned as soon as realNameVerify has been called, before the callback
        // fires, so it reports that the panel was opened, not how verification ended.
        return buildSuccess("open real name verify panel success");
    }

    /**
     * failure takes the message first and the data second.
     */
    private BridgeResult buildFailure(String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "b42d69035ba25b55b5306b35f2d766e9");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        return BridgeResult.ResultBuilder.failure(message, new JSONObject());
    }

    /**
     * success takes the data first and the message second, the reverse of failure.
     */
    private BridgeResult buildSuccess(String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "4a3b1a02247dbe98194939d042f0e48b");
        if (proxy != null) {
            return (BridgeResult) proxy.result;
        }
        return BridgeResult.ResultBuilder.success(new JSONObject(), message);
    }

}
