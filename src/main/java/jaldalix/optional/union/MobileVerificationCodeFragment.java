/*
 * Shows the code-entry step of phone login for the number passed in the "phone" argument. onCreate
 * reads that number. onViewCreated binds the views, then requests an SMS code at once. On a
 * successful send a 60-second countdown runs on the get-code button. On failure the event is
 * reported and the message shown. When the code input is complete, the code goes to SmsVerifier.
 * Two flags carry state between callbacks: hasPhone gates both sending and verifying, and codeSent
 * decides whether back leaves at once or asks first.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.SMSWaitDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.VerificationCodeInput;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class MobileVerificationCodeFragment extends BaseLoginFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    // Robust hot-patch redirect; a non-null proxy result replaces the method body
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Filled with the phone number once the view exists; it is set before any send result arrives.
     */
    TextView sentToText;
    String phone;
    TextView getCodeButton;
    ImageView backButton;
    TextView titleView;
    private VerificationCodeInput codeInput;

    /**
     * True only after a non-empty phone argument is read; cleared in onDestroyView, set again by
     * the get-code button, and set in onIncomplete.
     */
    private boolean hasPhone = false;
    private ImageView closeButton;
    /**
     * Set true when a send succeeds and false when one fails; onClick reads it to choose how back
     * behaves.
     */
    private boolean codeSent = false;

    private LoginPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "b60ba8730391270f25385c8ad85ec211") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // With no arguments, phone stays null and hasPhone stays false, so sendSmsCode and
        // onComplete do nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
            if (!TextUtils.isEmpty(phone)) {
                hasPhone = true;
            }
        }
        // The presenter gets the SDK's application context wrapped for the plugin package, not the
        // fragment's own context.
        presenter = LoginPresenterFactory.create((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "77046105edff4c978931742830ce1e4e");
        if (patchProxyResult != null) {
            return (View) patchProxyResult.result;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_mobile_verification_code_login, "layout", "fragment_mobile_verification_code_login"), container, false, "jaldalix.plugin.union");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "d49b873261e6738e113cd04ba650a3f3") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Every id goes through ZeusTransformUtils.mapRes with its type and name, the same mapping
        // onClick uses to compare ids, so the two must stay in step.
        titleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")), TextView.class, "jaldalix.plugin.union");
        sentToText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_code_has_been_sent_to, "id", "tv_code_has_been_sent_to")), TextView.class, "jaldalix.plugin.union");
        sentToText.setText(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_has_send_code, "string", "union_sdk_has_send_code"), phone));
        getCodeButton = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")), TextView.class, "jaldalix.plugin.union");
        getCodeButton.setOnClickListener(this);

        backButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        backButton.setOnClickListener(this);
        closeButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeButton.setOnClickListener(this);
        codeInput = (VerificationCodeInput) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.msg_code_view, "id", "msg_code_view")), VerificationCodeInput.class, "jaldalix.plugin.union");
        // Runs whenever the code input reports full or partial entry.
        codeInput.setOnCompleteListener(new VerificationCodeInput.CodeCompleteListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onComplete(String content) {
                if (PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, "b4bddc0c11d1bf08ef2e06a9b042ccbf") != null) {
                    return;
                }
                if (hasPhone) {
                    // A new SmsVerifier is made for each completed entry and given both the code
                    // and the input view.
                    new SmsVerifier(phone, HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union")).verify(content, codeInput);
                }
            }

            @Override
            public void onIncomplete() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4d07fa727e399c6f966af39d542496bf") != null) {
                    return;
                }
                // Sets hasPhone true without checking phone, then hides any loading shown by
                // sendSmsCode.
                hasPhone = true;
                // The activity is looked up again at each use; it is null once the fragment is
                // detached, and a finishing activity is left alone.
                if (HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                }
            }
        });
        closeButton.setVisibility(View.VISIBLE);

        // The first send happens as the view is built. When only the view is rebuilt, onCreate
        // does not run again and onDestroyView has cleared hasPhone, so nothing is sent until
        // get-code is tapped.
        sendSmsCode();
    }

    /**
     * Sends nothing unless hasPhone is set and the activity is alive. Otherwise it shows loading
     * on LoginActivity and passes the phone, a callback and true to SmsRequester.sendCode; the
     * callback clears loading on success or failure.
     */
    private void sendSmsCode() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "300ea1be0892d6029d52e3e70062be73") != null) {
            return;
        }
        if (hasPhone && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).showLoading();
            }
            SmsRequester.sendCode(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), phone, new SmsRequester.SmsRequestCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public int getSendType() {
                    // A fixed send type of 27 is handed to SmsRequester for this request.
                    return 27;
                }

                @Override
                public void onSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6261fd2ebad3ded189862ab1999128a7") != null) {
                        return;
                    }
                    if (HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union").isFinishing()) {
                        ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                    }

                    // The button text takes the hint colour while the countdown that follows runs
                    // on it.
                    getCodeButton.setTextColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_hint_color, "color", "union_sdk_hint_color")));
                    SmsVerifier sms = new SmsVerifier(phone, HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union"));
                    // 60 * 1000L = 60000 ms in total with a 1000 ms step, that is 60 ticks; the
                    // verifier drives getCodeButton during that time.
                    sms.startCountDown(60 * 1000L, 1000L, getCodeButton, HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union"));
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_captcha_sent, "string", "union_sdk_captcha_sent")));
                    // From now on back opens SMSWaitDialog instead of leaving at once.
                    codeSent = true;
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, patchRedirect, false, "e2dff24b1b59b50cdd7cbb74a083c3d0") != null) {
                        return;
                    }
                    if (HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union").isFinishing()) {
                        ((LoginActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(MobileVerificationCodeFragment.this, "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union")).hideLoading();
                    }
                    // The same fixed code -100002 is reported both as a number and as its string,
                    // with the server message and the event name phonecode_fail.
                    LoginMetrics.reportEventFail(-100002, String.valueOf(-100002), msg, "phonecode_fail");
                    // The raw failure message is shown to the user unchanged.
                    CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), msg);
                    codeSent = false;
                }

                // Phone-level failures get no handling here, so loading stays as it is for this
                // path.
                @Override
                public void onPhoneFailure(String errorToken, int countDown) {

                }
            }, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "8b15cebe4cfeccaa0937e89f1140af2c") != null) {
            return;
        }
        // Ids are compared through mapRes, the same way they were bound; a click on any other view
        // does nothing.
        int id = v.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")) {
            // Re-enables sending only when a phone argument was given.
            hasPhone = !TextUtils.isEmpty(phone);
            sendSmsCode();
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            // Before a code has been sent, back returns at once; after that, the user must confirm
            // in the dialog.
            if (!codeSent) {
                navigateBack();
            } else {
                SMSWaitDialog.create(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                        new SMSWaitDialog.SmsWaitListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onResult(boolean isWaitDialog) {
                                // The boolean is boxed as a Byte of 1 or 0 for the proxy argument
                                // array.
                                if (PatchProxy.proxy(new Object[]{new Byte(isWaitDialog ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "73315ea54cf84270fad42a01d7cdb602") != null) {
                                    return;
                                }
                                // Navigation happens only when the dialog reports false; a true
                                // result keeps the user on this screen.
                                if (!isWaitDialog) {
                                    navigateBack();
                                }
                            }
                        }).showDialog();

            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            // Close finishes the whole host activity rather than popping this fragment.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
            }
        }
    }


    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9f0ef47b133431cc8759c0d3fd7339f3") != null) {
            return;
        }
        super.onDestroyView();
        // After this, verification and automatic sending stay off until the user taps get-code.
        hasPhone = false;
    }

    /**
     * Goes back only while the activity is alive. Any exception from the navigator is printed and
     * swallowed, so a failed back leaves the screen as it is.
     */
    private void navigateBack() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "79fbf839e3260fc54f0b61d35d5a3e2d") != null) {
            return;
        }
        try {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                getNavigator().goBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
}
