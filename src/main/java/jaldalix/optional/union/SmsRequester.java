/*
 * Sends an SMS verification code for a phone number and reports the outcome through an
 * SmsRequestCallback. sendCode wraps the activity and callback for the jaldalix.plugin.union plugin
 * and builds a LoginPresenter. It then attaches a SendCodeListener that receives the network
 * result and forwards it to the callback. The listener's retryCallback is pointed at the listener
 * itself, so a resend after a secure check reports through the same path. lastSentCode is static
 * state read and written only by SendCodeListener; it holds the last non-1206 failure across all
 * sends. sendCodeWithDefaults is sendCode with the digit check turned on.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import kotlin.Triple;

public class SmsRequester {
    /**
     * Passed to every PatchProxy.proxy call in this class; a method's own body runs only when that
     * call returns null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 最近一次发送失败的手机号、错误码和错误信息
    static Triple<String, Integer, String> lastSentCode;

    /**
     * 短信验证码获取回调
     */
    public interface SmsRequestCallback {
        /**
         * 获取成功
         */
        void onSuccess();
        /**
         * 获取失败
         *
         * @param errorCode 错误码
         * @param errorTips 错误提示
         */
        void onFailure(int errorCode, String errorTips);

        void onPhoneFailure(String phone,int errorCode);

        /**
         * Read on the first send and again on the resend after a secure check, and passed to
         * sendSmsCode as the send type both times.
         */
        int getSendType();
    }

    /**
     * 短信验证码获取
     *
     * @param activity    所在 Activity 页面
     * @param phone       手机号
     * @param callback    回调
     * @param verifyPhone 是否校验手机号格式
     */
    public static void sendCode(Activity activity, String phone, SmsRequestCallback callback, boolean verifyPhone) {
        // The boolean is boxed as a Byte, 1 or 0, because the argument array holds objects.
        if (PatchProxy.proxy(new Object[]{activity, phone, callback, new Byte(verifyPhone?(byte)1:(byte)0)}, null, changeQuickRedirect, true, "fa000d2476ec5eddf7a6fdf37e0aafb9") == null) {
            Activity wrappedActivity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
            SmsRequestCallback wrappedCallback = (SmsRequestCallback)ZeusTransformUtils.wrapperContextForParams(callback, SmsRequestCallback.class, "jaldalix.plugin.union");
            LoginPresenter requester = LoginPresenterFactory.create(wrappedActivity);
            SendCodeListener listener = new SendCodeListener(wrappedCallback, phone, wrappedActivity, requester);
            // The listener refers to itself here, so the request made again by verifyThenSend
            // delivers its result to this same listener and caller callback.
            listener.retryCallback = listener;
            if (verifyPhone) {
                // isDigitsOnly only checks that every character is a digit, with no length check.
                // For example "123" passes and "12-3" fails, and an empty string also passes and
                // is sent.
                if (TextUtils.isDigitsOnly(phone)) {
                    requester.sendSmsCode(phone, wrappedCallback.getSendType(), (String)null, listener);
                } else {
                    // A phone with any non-digit only gets a short toast (0 is
                    // Toast.LENGTH_SHORT); no request is made and the callback is never called.
                    Toast.makeText(wrappedActivity, "手机号不正确", Toast.LENGTH_SHORT).show();
                }
            } else {
                requester.sendSmsCode(phone, wrappedCallback.getSendType(), (String)null, listener);
            }

        }
    }

    /**
     * 短信验证码获取
     *
     * @param activity 所在 Activity 页面
     * @param phone    手机号
     * @param callback 回调
     */
    public static void sendCodeWithDefaults(Activity activity, String phone, SmsRequestCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, phone, callback}, null, changeQuickRedirect, true, "3e889bf954895689655d1e69c8864bce") == null) {
            Activity wrappedActivity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
            SmsRequestCallback wrappedCallback = (SmsRequestCallback)ZeusTransformUtils.wrapperContextForParams(callback, SmsRequestCallback.class, "jaldalix.plugin.union");
            // Passes the already wrapped activity and callback, which sendCode wraps again, and
            // always turns the digit check on.
            sendCode(wrappedActivity, phone, wrappedCallback, true);
        }
    }
}
