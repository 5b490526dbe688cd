/*
 * Maps numeric login error codes to user-facing text and shows that text as toasts. Text comes
 * either from literals or from plugin string resources, which getResourceString reads through
 * UnionSdkManager's app context wrapped for "jaldalix.plugin.union". shouldShowMessage decides
 * which codes may produce a toast, getErrorMessage supplies the text, and onLoginFailed combines
 * the two while preferring a caller-supplied message.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/**
 * 统一处理登录相关的错误码和提示
 */
public class LoginStateReset {
    
    /**
     * Called when a login request fails on the network: shows the network-error string whatever
     * the cause, using the app context read from
     * UnionSdkManager at call time.
     */
    public static void reset() {
        // 显示网络错误提示
        CustomToast.showToast(
            (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
            getResourceString(ZeusTransformUtils.mapRes(R.string.gsdk_account_network_error, "string", "gsdk_account_network_error"))
        );
    }
    
    /**
     * 获取错误码对应的提示消息
     */
    public static String getErrorMessage(int errorCode) {
        // Starts empty, so any code without a case, such as -1010 or -1005, returns an empty
        // string rather than null; the cases using += and = give the same text because the string
        // is empty beforehand.
        String message = "";
        
        switch (errorCode) {
            case -100001: // 账号授权失败
                message += "账号授权失败，请稍后再进行尝试";
                break;
            case -5000: // 服务端错误
                message += getResourceString(ZeusTransformUtils.mapRes(R.string.gsdk_account_server_error, "string", "gsdk_account_server_error"));
                break;
            case -1201: // 实名认证错误
                message += getResourceString(ZeusTransformUtils.mapRes(R.string.gsdk_account_real_name_error, "string", "gsdk_account_real_name_error"));
                break;
            case -1008: // 设备不匹配
                message += getResourceString(ZeusTransformUtils.mapRes(R.string.gsdk_account_device_not_match, "string", "gsdk_account_device_not_match"));
                break;
            case -1007: // 已绑定
                message += getResourceString(ZeusTransformUtils.mapRes(R.string.gsdk_account_login_status_has_bind, "string", "gsdk_account_login_status_has_bind"));
                break;
            case -1012: // 多端登录超过限制
                message = getResourceString(ZeusTransformUtils.mapRes(R.string.gsdk_account_multi_device_touchmax_error, "string", "gsdk_account_multi_device_touchmax_error"));
                break;
            case -1402: // 原换绑手机号错误
                message = getResourceString(ZeusTransformUtils.mapRes(R.string.gsdk_account_rebind_origin_phone_error, "string", "gsdk_account_rebind_origin_phone_error"));
                break;
            case -1403: // 原换绑手机号Ticket错误
                message = getResourceString(ZeusTransformUtils.mapRes(R.string.gsdk_account_rebind_origin_phone_ticket_error, "string", "gsdk_account_rebind_origin_phone_ticket_error"));
                break;
            case -1404: // 新换绑手机号Ticket错误
                message =  getResourceString(ZeusTransformUtils.mapRes(R.string.gsdk_account_rebind_new_phone_ticket_error, "string", "gsdk_account_rebind_new_phone_ticket_error"));
                break;
            // 登录过期相关错误码
            case -1002:
            // These three codes share one literal message and are the same set that
            // isLoginExpiredError reports, so both lists must change together.
            case -1003:
            case -1004:
                message = "登录已过期，请重新登录";
                break;
            default:
                break;
        }

        return message;
    }
    
    /**
     * 是否为登录过期错误
     */
    public static boolean isLoginExpiredError(int errorCode) {
        // True only for -1002, -1003 and -1004; -1005 counts as login-related in shouldShowMessage
        // but not as expired here.
        switch (errorCode) {
            case -1002:
            case -1003:
            case -1004:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * 是否为错误码 -1011
     */
    public static boolean isBindDeviceCode(int errorCode) {
        return errorCode == -1011;
    }
    
    /**
     * 是否需要显示的错误码
     */
    public static boolean shouldShowMessage(int errorCode) {
        // Gates showErrorToast when no message is passed in. Codes that pass here but have no case
        // in getErrorMessage (-1010, -1005), as well as -4001, produce empty text, so no toast
        // appears for them.
        switch (errorCode) {
            case -1402: // 原换绑手机号错误
            case -1403: // 原换绑手机号Ticket错误
            case -1404: // 新换绑手机号Ticket错误
            
            case -1007: // 已绑定
            case -1008: // 设备不匹配
            case -1010:
            case -1012: // 多端登录超过限制
            case -1201: // 实名认证错误

            case -100001: // 账号授权失败
            case -5000: // 服务端错误
            case -4001:

            // 登录过期相关
            case -1002:
            case -1003:
            case -1004:
            case -1005:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * 显示错误提示（如果不为空）
     */
    public static void onLoginFailed(int errorCode, String errorMsg) {
        // 优先使用传入的错误消息，否则使用预定义消息
        if (!TextUtils.isEmpty(errorMsg)) {
            // A non-empty caller message always wins, even for codes that shouldShowMessage
            // rejects; for example, showErrorToast(9999, "x") shows "x".
            CustomToast.showToast(
                (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                errorMsg
            );
        } else if (shouldShowMessage(errorCode)) {
            // Runs only when errorMsg is null or empty, so for -4001 the chosen text is that empty
            // value and the check below suppresses the toast. Other codes fall back to
            // getErrorMessage; for example, -1003 shows the expired-login text.
            String predefinedMessage = errorCode == -4001 ? errorMsg : getErrorMessage(errorCode);
            if (!TextUtils.isEmpty(predefinedMessage)) {
                CustomToast.showToast(
                    (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                    predefinedMessage
                );
            }
        }
    }
    
    private static String getResourceString(int resourceId) {
        // Wraps the app context again on every call, so each lookup depends on
        // UnionSdkManager's context being available at that moment.
        return ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(resourceId);
    }
    
}
