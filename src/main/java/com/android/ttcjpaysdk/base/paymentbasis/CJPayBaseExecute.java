/*
 * Runs one third-party payment through a session built by a subclass and reports the outcome
 * twice: through the typed mOnPayResultCallback and as a JSON object through mOnResultCallback.
 * executePay resolves an Activity from the weakly held context, builds a CJPayCallback, asks
 * getSession for a session and starts it. The session later reports codes 0, 1 or 2 back through
 * that callback. Failures while getting or starting the session are turned into codes 3, 4 or 1,
 * with a localized message shown and logged. Each method first offers its arguments to PatchProxy
 * and skips its own body when that returns a result.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJWXUnInstalledException;
import com.android.ttcjpaysdk.base.paymentbasis.common.ThirdPartyPayLogUtils;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService.OnPayResultCallback;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService.OnResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class CJPayBaseExecute {
    /**
     * Shared hook handed to PatchProxy.proxy at the start of each method of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<Context> mContextRef;
    /**
     * Created anew by every executePay call that has params, and handed to getSession so the
     * session can report its outcome.
     */
    protected CJPayCallback mPayCallback;
    protected JSONObject mParams;
    protected OnPayResultCallback mOnPayResultCallback;
    /**
     * Only picks the log tag: non-empty gives "wxpay", and empty or null gives "alipay".
     */
    protected String mWxAppId;
    /**
     * Receives the JSON built by callBackPayResult; when null, those results are dropped.
     */
    private OnResultCallback mOnResultCallback;

    /**
     * Subclasses turn the activity, the params as a JSON string and the callback into a session. A
     * null return means nothing is started and no result is reported, and the CJ exceptions caught
     * in executePay become result codes.
     */
    public abstract CJPaySession getSession(Activity activity, String params, CJPayCallback payCallback);

    /**
     * The context and both callbacks are wrapped for the "jaldalix.plugin.union" package before being
     * stored. The context is held weakly, so once it is collected, executePay does nothing.
     */
    public CJPayBaseExecute(Context context, String wxAppId, JSONObject params, OnPayResultCallback onPayResultCallback, OnResultCallback onResultCallback) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        OnPayResultCallback wrappedPayResultCallback = (OnPayResultCallback) ZeusTransformUtils.wrapperContextForParams(onPayResultCallback, OnPayResultCallback.class, "jaldalix.plugin.union");
        onResultCallback = (OnResultCallback) ZeusTransformUtils.wrapperContextForParams(onResultCallback, OnResultCallback.class, "jaldalix.plugin.union");
        this.mContextRef = new WeakReference<>(wrappedContext);
        this.mWxAppId = wxAppId;
        this.mParams = params;
        this.mOnPayResultCallback = wrappedPayResultCallback;
        this.mOnResultCallback = onResultCallback;
    }

    /**
     * Does nothing unless the context is still alive and is an Activity. Payment outcomes arrive
     * later through mPayCallback; only errors raised while getting or starting the session are
     * reported from inside this call.
     */
    public void executePay() {
        Activity activity;
        String payType;
        // A non-null PatchProxy result means the hook handled the call, so the method returns at
        // once.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f26a8f65ab6e4f066528f80db0dcbe0b") != null) {
            return;
        }
        // A collected context or a plain non-Activity context leaves activity null, and the whole
        // method then ends silently without any callback.
        if (this.mContextRef == null || this.mContextRef.get() == null || !ZeusTransformUtils.instanceOf(this.mContextRef.get(), Activity.class)) {
            activity = null;
        } else {
            activity = (Activity) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Activity.class, "jaldalix.plugin.union");
        }
        if (activity != null) {
            if (TextUtils.isEmpty(this.mWxAppId)) {
                payType = "alipay";
            } else {
                payType = "wxpay";
            }
            // Without params, only the error message is shown and logged, and only when the pay
            // callback and the context are both present; mOnResultCallback gets nothing on this
            // path.
            if (this.mParams == null) {
                String string;
                if (!(this.mOnPayResultCallback == null || this.mContextRef == null || this.mContextRef.get() == null)) {
                    string = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_params_error, "string", "cj_pay_params_error"));
                    this.mOnPayResultCallback.onShowErrorInfo((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), string);
                    ThirdPartyPayLogUtils.Companion.monitorPayFailure(payType, string);
                    ThirdPartyPayLogUtils.Companion.uploadPayResult(payType, string, this.mOnPayResultCallback);
                }
            } else {
                try {
                    this.mPayCallback = new CJPayCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onPayResult(int resultCode, String rawCode) {
                            if (PatchProxy.proxy(new Object[]{new Integer(resultCode), rawCode}, this, changeQuickRedirect, false, "3c1adbe73e032ac264ba8242265c75d1") != null) {
                                return;
                            }
                            // Example: resultCode 2 with rawCode "x" calls onCancel(104), then
                            // sends {"code":2,"raw_code":"x"}. Any code other than 0, 1 or 2 is
                            // ignored by both callbacks.
                            switch (resultCode) {
                                case 0:
                                    if (CJPayBaseExecute.this.mOnPayResultCallback != null) {
                                        CJPayBaseExecute.this.mOnPayResultCallback.onSuccess(0);
                                    }
                                    CJPayBaseExecute.this.callBackPayResult(0, "", rawCode);
                                    return;
                                case 1:
                                    if (CJPayBaseExecute.this.mOnPayResultCallback != null) {
                                        CJPayBaseExecute.this.mOnPayResultCallback.onFailure(102);
                                    }
                                    CJPayBaseExecute.this.callBackPayResult(1, "", rawCode);
                                    return;
                                case 2:
                                    if (CJPayBaseExecute.this.mOnPayResultCallback != null) {
                                        CJPayBaseExecute.this.mOnPayResultCallback.onCancel(104);
                                    }
                                    CJPayBaseExecute.this.callBackPayResult(2, "", rawCode);
                                    return;
                                default:
                                    return;
                            }
                        }
                    };
                    CJPaySession session = getSession(activity, this.mParams.toString(), this.mPayCallback);
                    // A null session ends the call with no callback at all.
                    if (session != null) {
                        session.start();
                        // After starting, the params are parsed a second time. Only when the
                        // resolved pay type is 3 is the entry toast shown, using the application
                        // context for display and the plugin resources for its text.
                        if (this.mOnPayResultCallback != null && CJPayRequest.parse(this.mParams.toString()).type == 3) {
                            this.mOnPayResultCallback.onDisplayCMBEnterToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity.getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_enter_info, "string", "cj_pay_enter_info")));
                        }
                    }
                } catch (CJWXUnInstalledException e) {
                    String message;
                    // Reported as code 3 with the message, but only when the context and the pay
                    // callback are both present; otherwise nothing reaches either callback. The
                    // message is shown before the result is sent and logged.
                    if (!(this.mContextRef == null || this.mContextRef.get() == null || this.mOnPayResultCallback == null)) {
                        message = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_wx_not_installed, "string", "cj_pay_wx_not_installed"));
                        this.mOnPayResultCallback.onShowErrorInfo((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), message);
                        callBackPayResult(3, message, "");
                        ThirdPartyPayLogUtils.Companion.uploadPayResult(payType, message, this.mOnPayResultCallback);
                        ThirdPartyPayLogUtils.Companion.monitorPayFailure(payType, message);
                    }
                    e.printStackTrace();
                    return;
                } catch (CJUnSupportedException e) {
                    String message;
                    // Same handling as the not-installed case, with code 4 and the unsupported
                    // message.
                    if (!(this.mContextRef == null || this.mContextRef.get() == null || this.mOnPayResultCallback == null)) {
                        message = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_wx_unsupport, "string", "cj_pay_wx_unsupport"));
                        this.mOnPayResultCallback.onShowErrorInfo((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), message);
                        callBackPayResult(4, message, "");
                        ThirdPartyPayLogUtils.Companion.uploadPayResult(payType, message, this.mOnPayResultCallback);
                        ThirdPartyPayLogUtils.Companion.monitorPayFailure(payType, message);
                    }
                    e.printStackTrace();
                    return;
                } catch (CJPayException e) {
                    // A generic CJPayException reaches mOnResultCallback as a failure. A message is
                    // shown and logged only when the exception carries a positive resource id.
                    if (e.getErrResId() > 0 && this.mContextRef != null && this.mContextRef.get() != null && this.mOnPayResultCallback != null) {
                        String message = ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(e.getErrResId());
                        this.mOnPayResultCallback.onShowErrorInfo((Context) ZeusTransformUtils.preCheckCast(this.mContextRef.get(), Context.class, "jaldalix.plugin.union"), message);
                        ThirdPartyPayLogUtils.Companion.uploadPayResult(payType, message, this.mOnPayResultCallback);
                        ThirdPartyPayLogUtils.Companion.monitorPayFailure(payType, message);
                        callBackPayResult(1, message, "");
                        return;
                    }
                    // With no usable resource id, context or pay callback, the result is just
                    // {"code":1}, with no message shown or logged.
                    callBackPayResult(1, "", "");
                    return;
                }
            }
        }
    }

    /**
     * Builds the JSON sent to mOnResultCallback: "code" always, "msg" and "raw_code" only when
     * non-empty. Example: (3, "m", "") gives {"code":3,"msg":"m"}.
     */
    private void callBackPayResult(int code, String msg, String rawCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, rawCode}, this, changeQuickRedirect, false, "dfed695960d13dc0e637ac2aba07b069") != null) {
            return;
        }
        if (this.mOnResultCallback != null) {
            try {
                JSONObject result = new JSONObject();
                result.put("code", code);
                if (!TextUtils.isEmpty(msg)) {
                    result.put("msg", msg);
                }
                if (!TextUtils.isEmpty(rawCode)) {
                    result.put("raw_code", rawCode);
                }
                // onResult sits inside the try, so exceptions it throws are printed here rather
                // than reaching executePay.
                this.mOnResultCallback.onResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
