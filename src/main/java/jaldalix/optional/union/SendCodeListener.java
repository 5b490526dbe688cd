/*
 * Receives the result of one send-code request and turns it into calls on the caller's
 * SmsRequestCallback plus tracking events. The generic onError, onSuccess and onNeedVerify cast
 * the raw response to PassportResponse and hand it to onSendError, onSendSuccess or
 * verifyThenSend. On error it reads and updates SmsRequester.lastSentCode, a static shared by all
 * listeners, to choose which code and message the caller sees. verifyThenSend shows a secure-code check and then
 * repeats the same request through retryCallback. The creator must assign retryCallback before a
 * verify response can arrive.
 */
package jaldalix.optional.union;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import kotlin.Triple;

public class SendCodeListener extends NetworkCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These final fields are fixed at construction and read later by the check callback in
     * verifyThenSend to rebuild the identical request.
     */
    final SmsRequester.SmsRequestCallback callback;
    final String phone;
    final Activity activity;
    final LoginPresenter presenter;

    /**
     * The constructor does not set this, so it is null until the creator assigns it; its value is
     * passed unchanged to the resend.
     */
    NetworkCallback retryCallback;

    SendCodeListener(SmsRequester.SmsRequestCallback callback, String phone, Activity activity, LoginPresenter presenter) {
        super();

       // 传递的类和参数直接设置为插件内部类
        SmsRequester.SmsRequestCallback wrappedCallback = (SmsRequester.SmsRequestCallback)ZeusTransformUtils.wrapperContextForParams(callback, SmsRequester.SmsRequestCallback.class, "jaldalix.plugin.union");
        Activity wrappedActivity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        LoginPresenter wrappedPresenter = (LoginPresenter)ZeusTransformUtils.wrapperContextForParams(presenter, LoginPresenter.class, "jaldalix.plugin.union");

        this.callback = wrappedCallback;
        this.phone = phone;
        this.activity = wrappedActivity;
        this.presenter = wrappedPresenter;
    }

    @Override
    public void onError(BasePassportResponse respo, int errorCode) {
        if (PatchProxy.proxy(new Object[]{respo, new Integer(errorCode)}, this, changeQuickRedirect, false, "f117356455a0a0e5a4d0bde44b502bc3") == null) {
            //传递的类直接设置为插件内部类的数据
            PassportResponse response = (PassportResponse)ZeusTransformUtils.preCheckCast(respo, PassportResponse.class, "jaldalix.plugin.union");
            // A response that is null after the cast is still forwarded, and onSendError then does
            // nothing, so the caller hears nothing.
            onSendError(response, errorCode);
        }
    }

    @Override
    public void onNeedVerify(BasePassportResponse resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, "9e472d56160a639a806c985bf92437b3") == null) {
            PassportResponse response = (PassportResponse)ZeusTransformUtils.preCheckCast(resp, PassportResponse.class, "jaldalix.plugin.union");
            verifyThenSend(response);
        }
    }

    @Override
    public void onSuccess(BasePassportResponse respo) {
        if (PatchProxy.proxy(new Object[]{respo}, this, changeQuickRedirect, false, "66f96061e80be5ea7e9604be3f075a9a") == null) {
            PassportResponse response = (PassportResponse)ZeusTransformUtils.preCheckCast(respo, PassportResponse.class, "jaldalix.plugin.union");
            onSendSuccess(response);
        }
    }

    @Override
    public void onSendSuccess(PassportResponse<SendCodeData> resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, "6afd19e9fe72fb539f6a98c92e8a3d80") == null) {
            this.callback.onSuccess();
            // Success leaves lastSentCode untouched, so a later 1206 for the same phone can still
            // report an older stored failure.
            LoginTracker.trackSendCode(true, 0, "success");
        }
    }

    @Override
    public void onSendError(PassportResponse<SendCodeData> resp, int errorCode) {
        if (PatchProxy.proxy(new Object[]{resp, new Integer(errorCode)}, this, changeQuickRedirect, false, "742bdf68e52162d4d5120fb44b542751") == null) {
            if (resp != null) {
                ALogger.d("sendcode", "response error raw:" + resp.message);
                // Example: phone A fails first with code 5 and message "m", which gets stored; a
                // later send to A fails with 1206, so the caller receives 5 and "m" instead. A
                // 1206 for a different phone, or with nothing stored, is reported with its own
                // code and message.
                if (errorCode == 1206 && SmsRequester.lastSentCode != null && this.phone.equals(SmsRequester.lastSentCode.getFirst()) && ((Integer)ZeusTransformUtils.preCheckCast(SmsRequester.lastSentCode.getSecond(), Integer.class, "jaldalix.plugin.union")).intValue() != 1206) {
                    this.callback.onFailure(((Integer)ZeusTransformUtils.preCheckCast(SmsRequester.lastSentCode.getSecond(), Integer.class, "jaldalix.plugin.union")).intValue(), (String)ZeusTransformUtils.preCheckCast(SmsRequester.lastSentCode.getThird(), String.class, "jaldalix.plugin.union"));
                } else {
                    this.callback.onFailure(errorCode, resp.message);
                }

                // Tracking always records the code and message actually received, even when the
                // caller was given the stored ones.
                LoginTracker.trackSendCode(false, errorCode, resp.message);
                // A 1206 never overwrites the record, so the earlier real failure stays available
                // for later 1206 replies on that phone.
                if (errorCode != 1206) {
                    SmsRequester.lastSentCode = new Triple(this.phone, errorCode, resp.message);
                }

            }
        }
    }

    public void verifyThenSend(PassportResponse<SendCodeData> resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, "c5062eb767499eacc591077b0cccd9c5") == null) {
            // A null response skips the check entirely, and nothing is sent again.
            if (resp != null) {
                SecureCodeChecker.showSecureCheck(this.activity, resp.verifyInfo, new SecureCodeChecker.CheckCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(boolean success, String message) {
                        if (PatchProxy.proxy(new Object[]{new Byte(success?(byte)1:(byte)0), message}, this, changeQuickRedirect, false, "d0974766fdb3b9de356f853294d14781") == null) {
                            // The check result is ignored: the same phone and send type are resent
                            // whether success is true or false, and the outcome goes to
                            // retryCallback.
                            SendCodeListener.this.presenter.sendSmsCode(SendCodeListener.this.phone, SendCodeListener.this.callback.getSendType(), (String)null, SendCodeListener.this.retryCallback);
                        }
                    }
                });
            }
        }
    }
}
