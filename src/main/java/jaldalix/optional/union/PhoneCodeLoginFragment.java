/*
 * Runs the SMS-code login step for a phone number passed in through fragment arguments. When a
 * phone is supplied, it requests a code when the view is created and hands the resend label to an
 * SmsVerifier. When the code input reports a full entry, the presenter exchanges phone and code
 * for a login ticket, and AccountResponseManager then finishes the login with that ticket. Every
 * published outcome goes to the activity-scoped LoginViewModel, and the is_auto_login cache flag
 * is set to match. The flags autoSendCode and countingDown are shared by the view callbacks, the
 * SMS request and the back button, and LoginActivity's loading indicator is shown and hidden
 * around each network step.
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

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.SMSWaitDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.VerificationCodeInput;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.plugin.union.R;

/**
 * 手机号验证码登录页面
 */
public class PhoneCodeLoginFragment extends BaseLoginFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * The same send type goes to the SMS request through getSendType and to loginWithPhoneCode, so
     * both requests carry one value.
     */
    public static final int SMS_SEND_TYPE = 36;
    TextView titleView;
    TextView sentHintView;
    TextView getCodeView;
    ImageView backView;
    private VerificationCodeInput codeInput;
    private ImageView closeView;
    /**
     * Gates requestCode. It is set in onCreate when a phone arrives, by the resend click and by
     * the code input's clear callback, and reset in onDestroyView.
     */
    private boolean autoSendCode = false;
    /**
     * Becomes true only after a code was sent successfully, and is reset only when a send fails.
     * While it is true, the back button asks through SMSWaitDialog before leaving.
     */
    private boolean countingDown = false;

    // params
    String phone;
    /**
     * Passed unchanged to loginWithPhoneCode.
     */
    private String profileKey;
    /**
     * Used to pick the LoginPlatform for the second login step, stamped onto userInfo on success,
     * and sent with every tracked result.
     */
    private int loginWay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them phone stays null and nothing is sent automatically
        // when the view is created.
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
            profileKey = getArguments().getString("profile_key");
            loginWay = getArguments().getInt("login_way");

            // Only a non-empty phone arms the automatic send.
            if (!TextUtils.isEmpty(phone)) {
                autoSendCode = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Here and below, resource ids are resolved through mapRes by type and name, and views are
        // inflated under the plugin package name.
        View root = ZeusTransformUtils.inflate(inflater,
                ZeusTransformUtils.mapRes(R.layout.fragment_mobile_verification_code_login, "layout",
                        "fragment_mobile_verification_code_login"), container, false, "jaldalix.plugin.union");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title"));
        sentHintView = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_code_has_been_sent_to, "id", "tv_code_has_been_sent_to"));
        // The hint is formatted with phone, which is null when no arguments were given.
        sentHintView.setText(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_has_send_code, "string", "union_sdk_has_send_code"), phone));
        getCodeView = (TextView) view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code"));
        getCodeView.setOnClickListener(this);
        backView = (ImageView) view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back"));
        backView.setOnClickListener(this);
        closeView = (ImageView) view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close"));
        closeView.setOnClickListener(this);
        codeInput = (VerificationCodeInput) view.findViewById(ZeusTransformUtils.mapRes(R.id.msg_code_view, "id", "msg_code_view"));
        // onComplete receives the full entered code; onIncomplete is the listener's other callback.
        codeInput.setOnCompleteListener(new VerificationCodeInput.CodeCompleteListener() {
            @Override
            public void onComplete(String content) {
                // A new presenter is built from the wrapped application context on every complete
                // entry.
                LoginPresenter loginPresenter = LoginPresenterFactory.create((Context) ZeusTransformUtils.wrapperContext(
                        UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"));
                // The activity is looked up again on each use, and every UI call is guarded by
                // null and isFinishing checks, because these callbacks can run after the activity
                // has gone away.
                if (HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union") != null
                        && !HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    ((LoginActivity) HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union")).showLoading();
                }
                // First step: phone, the entered code, profileKey and send type 36 are exchanged
                // for a DeviceLoginResponse; "user_info" and null are passed as they stand.
                loginPresenter.loginWithPhoneCode(phone, content, profileKey, SMS_SEND_TYPE,
                        "user_info", null, new ResponseCallback() {

                    @Override
                    public void onSuccess(BasePassportResponse response) {
                        // The cast relies on the presenter delivering a DeviceLoginResponse to
                        // this callback.
                        handleResponse((DeviceLoginResponse) response);
                    }

                    public void handleResponse(DeviceLoginResponse response) {
                        // A null or unsuccessful response hides the loading indicator, shows the
                        // message if there is one, and returns. Nothing is published, cached or
                        // tracked.
                        if (response == null || !response.success) {
                            if (HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union") != null
                                    && !HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                ((LoginActivity) HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union")).hideLoading();
                            }
                            if (response != null) {
                                CustomToast.showToast((Context) ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                                        "jaldalix.plugin.union"), response.message);
                            }
                            return;
                        }
                        // loginWay is mapped first to a platform id and then to the LoginPlatform
                        // given to AccountResponseManager.
                        LoginPlatform platform = PlatformIcons.toPlatformType(LoginWayMapper.toPlatformId(loginWay));
                        LoginCallbacks.LoginCallback callback = new LoginCallbacks.LoginCallback() {
                            @Override
                            public void onSuccess(LoginResponse response) {
                                // If the activity is gone, the success is dropped completely,
                                // including the is_auto_login write.
                                if (HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union") == null
                                        || HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                    return;
                                }
                                ((LoginActivity) HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union")).hideLoading();

                                // add loginWay in response
                                if (response != null && response.userInfo != null) {
                                    // Copies the login way onto userInfo so observers of the login
                                    // result can read it.
                                    response.userInfo.loginWay = loginWay;
                                }

                                // Publishing on the activity-scoped LoginViewModel is how the
                                // result reaches LoginActivity and any other observer.
                                LoginViewModel loginViewModel = ViewModelProviders.of(HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this,
                                        "jaldalix.plugin.union")).get(LoginViewModel.class);
                                loginViewModel.getLoginResult().setValue(response);
                                // is_auto_login is written only when a wrapped application context
                                // is available.
                                if ((Context) ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                                        "jaldalix.plugin.union") != null) {
                                    CachedDataUtils.putBoolean("is_auto_login", true);
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union") != null
                                        && !HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                    ((LoginActivity) HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union")).hideLoading();
                                }

                                // A failure is published as a LoginResponse holding only code and
                                // message, so observers handle one type for both outcomes.
                                LoginResponse response = new LoginResponse();
                                response.code = code;
                                response.message = msg;

                                // Unlike success, a failure still writes the cache flag and is
                                // tracked even when the activity has gone.
                                if (HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union") != null
                                        && !HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
                                    LoginViewModel loginViewModel = ViewModelProviders.of(HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this,
                                            "jaldalix.plugin.union")).get(LoginViewModel.class);
                                    loginViewModel.getLoginResult().setValue(response);
                                }

                                if ((Context) ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                                        "jaldalix.plugin.union") != null) {
                                    CachedDataUtils.putBoolean("is_auto_login", false);
                                }

                                // Only failures are tracked from this callback; success is not
                                // reported here.
                                reportLoginResult(loginWay, code, msg);
                            }

                            @Override
                            public void onProgress(int status, String extra, long extraValue) {
                            }
                        };

                        // Second step: the loginTicket from the first response, together with the
                        // platform and the callback above, completes the login.
                        AccountResponseManager.getInstance().loginWithCode(HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this,
                                "jaldalix.plugin.union"), platform, callback, response.loginTicket);
                    }

                    @Override
                    public void onError(BasePassportResponse response, int errorCode) {
                        // The same DeviceLoginResponse cast as in onSuccess.
                        handleError2((DeviceLoginResponse) response, errorCode);
                    }

                    public void handleError2(DeviceLoginResponse response, int errorCode) {
                        if (HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union") != null
                                && !HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            ((LoginActivity) HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union")).hideLoading();
                        }
                        // Empties the code boxes so a new code can be typed.
                        if (codeInput != null) {
                            codeInput.clear();
                        }

                        Context context = (Context) ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                                "jaldalix.plugin.union");
                        // is_auto_login is set to false before the null check, so every error
                        // clears it.
                        if (context != null) {
                            CachedDataUtils.putBoolean("is_auto_login", false);
                        }
                        // With no response there is no message, so the toast, navigation and
                        // tracking are all skipped.
                        if (response == null) {
                            return;
                        }

                        CustomToast.showToast(context, response.message);
                        // Error codes 1041 and 1039 leave this page while the activity is alive.
                        // LoginReporter decides between AccountBindFragment.newInstance(false) and
                        // LoginMainFragment, and the switch goes through the controller.
                        if ((errorCode == 1041 || errorCode == 1039)
                                && HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union") != null
                                && !HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            BaseLoginFragment nextFragment;
                            if (LoginReporter.isNewLoginStyle()) {
                                nextFragment = AccountBindFragment.newInstance(false);
                            } else {
                                nextFragment = new LoginMainFragment();
                            }
                            getNavigator().navigate(nextFragment);
                        }

                        // Tracked for every non-null response, including the 1041 and 1039 cases
                        // after switching.
                        reportLoginResult(loginWay, errorCode, response.message);
                    }
                });
            }

            @Override
            public void onIncomplete() {
                // Re-arms autoSendCode and hides the loading indicator. It does not request a new
                // code itself; that waits for the resend click.
                autoSendCode = true;
                if (HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union") != null
                        && !HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    ((LoginActivity) HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union")).hideLoading();
                }
            }
        });

        // Sends the first code immediately when a phone came in the arguments and the activity is
        // alive.
        requestCode();
    }

    private void requestCode() {
        // Nothing happens unless autoSendCode is true and the activity exists and is not
        // finishing.
        if (autoSendCode && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                    && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                ((LoginActivity) HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).showLoading();
            }

            // The trailing true is passed to SmsRequester as given.
            SmsRequester.sendCode(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), phone, new SmsRequester.SmsRequestCallback() {
                @Override
                public int getSendType() {
                    return SMS_SEND_TYPE;
                }

                @Override
                public void onSuccess() {
                    if (HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union") != null
                            && !HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
                        ((LoginActivity) HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union")).hideLoading();
                    }

                    // Recolours the resend label with the hint colour before SmsVerifier takes it
                    // over.
                    getCodeView.setTextColor(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.wrapperContext(
                            UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), "jaldalix.plugin.union")
                            .getColor(ZeusTransformUtils.mapRes(R.color.union_sdk_hint_color, "color", "union_sdk_hint_color")));
                    SmsVerifier smsVerifier = new SmsVerifier(phone, HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union"));
                    // Arguments of 60000 ms and 1000 ms give sixty one-second steps, driven on
                    // getCodeView.
                    smsVerifier.startCountDown(60000L, 1000L, getCodeView, HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union"));
                    // From now on, back navigation asks for confirmation first.
                    countingDown = true;
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union") != null
                            && !HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union").isFinishing()) {
                        ((LoginActivity) HostPartUtils.getFragmentActivity(PhoneCodeLoginFragment.this, "jaldalix.plugin.union")).hideLoading();
                    }

                    // Logs the fixed value -100002 both as a number and as a string, tagged
                    // phonecode_fail, together with the message.
                    LoginMetrics.reportEventFail(-100002, String.valueOf(-100002), msg, "phonecode_fail");
                    CustomToast.showToast((Context) ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                            "jaldalix.plugin.union"), msg);
                    countingDown = false;
                }

                @Override
                public void onPhoneFailure(String message, int channel) {

                }
            }, true);
        }
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        // The clicked id is compared with each mapRes result in turn, resolved the same way as in
        // onViewCreated.
        if (id == ZeusTransformUtils.mapRes(R.id.tv_get_code, "id", "tv_get_code")) {
            // Sets autoSendCode first because requestCode checks it.
            autoSendCode = true;
            requestCode();
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            // With no countdown running, back pops at once. Otherwise the dialog asks, and only a
            // non-cancel answer pops.
            if (!countingDown) {
                // 返回前一页面
                goBack(view);
            } else {
                SMSWaitDialog
                        .create(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), new SMSWaitDialog.SmsWaitListener() {
                            @Override
                            public void onResult(final boolean isCancel) {
                                if (!isCancel) {
                                    goBack(view);
                                }
                            }
                        })
                        .showDialog();
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                    && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                // Close finishes the whole activity, then tracks the outcome as -100030 with the
                // bind-cancel string.
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
                LoginTracker.track(false, loginWay,
                  -100030, ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                        .getString(ZeusTransformUtils.mapRes(R.string.union_sdk_auth_bind_cancel, "string", "union_sdk_auth_bind_cancel")));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view is re-created from the back stack, onCreate does not run again.
        // autoSendCode therefore stays false and no code is sent automatically.
        autoSendCode = false;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }

    /**
     * Pops the controller's back stack only while the activity is alive. Any exception is printed
     * and logged under gsdk_login instead of being thrown.
     */
    private void goBack(View view) {
        // 返回前一页面
        try {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                    && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                getNavigator().goBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ALogger.e("gsdk_login", "", e);
        }
    }

    /**
     * Passes false as the first argument to trackLogin, the same value the close button uses.
     */
    private void reportLoginResult(int loginWay, int reportCode, String msg) {
        LoginTracker.track(false, loginWay, reportCode, msg);
    }
}
