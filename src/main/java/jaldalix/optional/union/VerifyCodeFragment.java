/*
 * Screen where the user enters an SMS code for a phone number passed in the arguments. As soon as
 * the view is built it requests a code through SmsRequester. A completed code goes to
 * SmsVerifier, which logs in or, when the device-upgrade flag is set, upgrades instead.
 * canSendCode gates both sending and submitting, and codeSent decides whether the back button asks
 * through SMSWaitDialog before leaving. The close button finishes the activity in upgrade mode;
 * otherwise it posts a cancel LoginResponse to the activity-scoped LoginViewModel.
 */
package jaldalix.optional.union;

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
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

/**
 * 验证码输入fragment
 */
public class VerifyCodeFragment extends BaseLoginFragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    TextView titleView;
    String phone;
    TextView sentToText;
    TextView getCodeView;
    ImageView backView;
    private VerificationCodeInput codeInput;
    /**
     * Checked before sending a code and before submitting a completed one. It becomes true in
     * onCreate only when a phone number is given, and false again in onDestroyView, so a code
     * completed after the view is gone is not submitted.
     */
    private boolean canSendCode = false;
    /**
     * Set true only after a successful send, which makes the back button ask through SMSWaitDialog
     * first. A failed send clears it unless the error code is 1206.
     */
    private boolean codeSent = false;
    private ImageView closeView;
    private boolean forceNotClose;
    /**
     * Falls back to "other" when the argument is missing, and is passed only to upgradeWithCode.
     */
    private String enterFrom;
    private boolean isDeviceUpgrade = false;
    /**
     * Defaults to -1 when absent and is only reported with the cancel tracking events.
     */
    private int loginWay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field keeps its default, so canSendCode stays false: no code is
        // sent automatically and completed input is ignored.
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
            isDeviceUpgrade = bundle.getBoolean("is_device_upgrade", false);
            forceNotClose = bundle.getBoolean("force_not_close",false);
            enterFrom = bundle.getString("enter_from");
            loginWay = bundle.getInt("login_way",-1);
            if(enterFrom == null) enterFrom = "other";
            // A null or empty phone leaves canSendCode false, so the automatic send in
            // onViewCreated does nothing.
            if(!TextUtils.isEmpty(phone)) canSendCode = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_verification_code_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        titleView = view.findViewById(R.id.tv_title);
        sentToText = view.findViewById(R.id.tv_code_has_been_sent_to);
        // The phone is formatted into the string even if it is null.
        sentToText.setText(getString(R.string.union_sdk_has_send_code, phone));

        getCodeView = view.findViewById(R.id.tv_get_code);
        getCodeView.setOnClickListener(this);
        backView = view.findViewById(R.id.img_back);
        backView.setOnClickListener(this);
        closeView = view.findViewById(R.id.img_close);
        closeView.setOnClickListener(this);

        codeInput = view.findViewById(R.id.msg_code_view);
        codeInput.setOnCompleteListener(new VerificationCodeInput.CodeCompleteListener() {
            @Override
            public void onComplete(String str) {
                // A new SmsVerifier is built for each completed code. The helper gets the
                // host FragmentActivity resolved through HostPartUtils for the
                // "jaldalix.plugin.union" plugin, and the input view itself.
                if (canSendCode) {
                    if (isDeviceUpgrade) {
                        new SmsVerifier(phone, HostPartUtils.getFragmentActivity(VerifyCodeFragment.this, "jaldalix.plugin.union")).upgradeWithCode(str, codeInput, enterFrom);
                    } else {
                        new SmsVerifier(phone, HostPartUtils.getFragmentActivity(VerifyCodeFragment.this, "jaldalix.plugin.union")).loginWithCode(str, codeInput);
                    }
                }
            }

            @Override
            public void onIncomplete() {
                // Editing the code again re-enables submission and hides loading. The cast assumes
                // the host activity is a LoginActivity.
                canSendCode = true;
                if(HostPartUtils.getFragmentActivity(VerifyCodeFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerifyCodeFragment.this, "jaldalix.plugin.union").isFinishing()) ((LoginActivity) HostPartUtils.getFragmentActivity(VerifyCodeFragment.this, "jaldalix.plugin.union")).hideLoading();
            }
        });
        if (forceNotClose) {
            closeView.setVisibility(View.GONE);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
        // Sending on view creation means reaching this screen triggers the first SMS request
        // without a tap.
        sendVerificationCode();
    }

    /**
     * Does nothing unless canSendCode is true and the host activity exists and is not finishing.
     * Otherwise it shows loading on the LoginActivity and starts the request, and the callbacks
     * below hide loading again.
     */
    private void sendVerificationCode() {
        if (canSendCode && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {

            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                ((LoginActivity) HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).showLoading();
            }

            // The trailing true is passed to sendCode as it stands.
            SmsRequester.sendCode(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), phone,
                    new SmsRequester.SmsRequestCallback() {
                        @Override
                        public void onSuccess() {
                            if(HostPartUtils.getFragmentActivity(VerifyCodeFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerifyCodeFragment.this, "jaldalix.plugin.union").isFinishing()) ((LoginActivity) HostPartUtils.getFragmentActivity(VerifyCodeFragment.this, "jaldalix.plugin.union")).hideLoading();
                            // The get-code view is greyed, then counts down for 60 * 1000 = 60,000
                            // ms in 1,000 ms ticks through the helper, which gives 60 ticks.
                            getCodeView.setTextColor(ZeusTransformUtils.getResources(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union").getColor(R.color.union_sdk_hint_color));
                            new SmsVerifier(phone, HostPartUtils.getFragmentActivity(VerifyCodeFragment.this, "jaldalix.plugin.union")).startCountDown(60 * 1000L, 1000L, getCodeView, HostPartUtils.getFragmentActivity(VerifyCodeFragment.this, "jaldalix.plugin.union"));
                            CustomToast.showToast(UnionSdkManager.getInstance().getAppContext(), ZeusTransformUtils.getResources(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union").getString(R.string.union_sdk_captcha_sent));
                            codeSent = true;
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            if(HostPartUtils.getFragmentActivity(VerifyCodeFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerifyCodeFragment.this, "jaldalix.plugin.union").isFinishing()) ((LoginActivity) HostPartUtils.getFragmentActivity(VerifyCodeFragment.this, "jaldalix.plugin.union")).hideLoading();
                            //上报登录失败
                            LoginMetrics.reportEventFail(-100002, String.valueOf(-100002), message, "phonecode_fail");
                            if (!TextUtils.isEmpty(message)) {
                                CustomToast.showToast(UnionSdkManager.getInstance().getAppContext(), message);
                            } else {
                                CustomToast.showToast(UnionSdkManager.getInstance().getAppContext(), ZeusTransformUtils.getResources(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union").getString(R.string.union_sdk_captcha_sent_fail));
                            }
                            // With error 1206 the user stays on this screen and codeSent is
                            // unchanged. Any other code resets codeSent and pops back.
                            if (errorCode != 1206) {
                                codeSent = false;
                                goBack();
                            }
                        }

                        @Override
                        public void onPhoneFailure(String s, int i) {
                        }

                        @Override
                        public int getSendType() {
                            // The sender is given 35 in upgrade mode and 27 otherwise.
                            if (isDeviceUpgrade) {
                                return 35;
                            }
                            return 27;
                        }
                    }, true);
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.tv_get_code) {
            // A tap forces canSendCode true, so a send is attempted even if onCreate left it
            // false.
            canSendCode = true;
            sendVerificationCode();
        } else if (viewId == R.id.img_back) {
            // Before any code is sent, back leaves at once. After a send, the user is asked first.
            if (!codeSent) {
                goBack();
            } else {
                SMSWaitDialog.create(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), new SMSWaitDialog.SmsWaitListener() {
                    @Override
                    public void onResult(boolean result) {
                        // Only a false result leaves. A true result keeps the user waiting on this
                        // screen.
                        if (!result) {
                            goBack();
                        }
                    }
                }).showDialog();
            }
        } else if (viewId == R.id.img_close) {
            FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
            if (activity != null && !activity.isFinishing()) {
                if (isDeviceUpgrade) {
                    activity.finish();
                } else {
                    // The cancel result carries code -100030 and a fixed message. It is set on the
                    // LiveData of the ViewModel scoped to the activity, so observers there receive
                    // it.
                    LoginResponse loginResponse = new LoginResponse();
                    loginResponse.code = -100030;
                    loginResponse.message = "the user cancel login";
                    LoginViewModel loginViewModel = ViewModelProviders.of(activity).get(LoginViewModel.class);
                    loginViewModel.getLoginResult().setValue(loginResponse);
                    //埋点
                    LoginTracker.track(false, loginWay, -100030, ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(R.string.union_sdk_phone_login_cancel));

                }
            }
            // In upgrade mode the upgrading flag is set even when the activity was null or already
            // finishing.
            if (isDeviceUpgrade) {
                DeviceUpgradeHelper.setUpgrading(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Blocks further sends and submissions from callbacks that arrive after the view is torn
        // down.
        canSendCode = false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Pops the fragment back stack through the navigator and, outside upgrade mode, records a
     * cancel with code -100030. Any exception is printed and swallowed, so a navigation failure
     * never reaches the callers.
     */
    private void goBack() {
        try {
            if(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                getNavigator().goBack();
                //埋点
                if (!isDeviceUpgrade) {
                    LoginTracker.track(false, loginWay, -100030, ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(R.string.union_sdk_phone_login_cancel));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
