/*
 * Shows a phone-number entry screen in a login flow and hands the number to
 * MobileVerificationCodeFragment. onCreateView inflates the layout, sets the logo and stores the
 * optional "hint" argument. onViewCreated then wires the close, back, clear and next controls, the
 * phone text watcher and the agreement checkbox. Two paths lead to goToVerifyFragment: pressing
 * next while the agreement is checked, and the activity-scoped LoginViewModel reporting the
 * agreement as true. The checkbox starts from LoginHelper.isEnabled(), and every later change is
 * written to PreferenceStore.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;

/**
 * 单机游戏手机号验证码登录页面
 */
public class StandAlonePhoneLoginFragment extends BaseLoginFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView logoView;
    private TextView protocolText;
    private CheckBox agreeCheckBox;
    private boolean agreementObserved;
    private ImageView closeButton;
    private ImageView backButton;
    private EditText phoneInput;
    private Button nextButton;
    private ImageView clearButton;
    private TextView tipsText;
    /**
     * Holds the "hint" argument. It stays null when the fragment has no arguments, and a null or
     * empty value makes the tips line use the default string resource.
     */
    private String hintText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every resource id is passed through mapRes with its type and name. The view is inflated
        // with attachToRoot false and returned, so the fragment host attaches it.
        View view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.<Integer>mapRes(R.layout.fragment_device_upgrade, "layout", "fragment_device_upgrade"), container, false, "jaldalix.plugin.union");
        logoView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.<Integer>mapRes(R.id.img_logo, "id", "img_logo")), ImageView.class, "jaldalix.plugin.union");
        logoView.setImageResource(ZeusTransformUtils.<Integer>mapRes(R.drawable.logo, "drawable", "logo"));
        // ImageLoader gets the hosting activity, the cloud-configured logo URL and the same
        // drawable id that was set just above.
        ImageLoader.loadImage(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), logoView, CloudManager.getInstance().getLogoUrl(), ZeusTransformUtils.<Integer>mapRes(R.drawable.logo, "drawable", "logo"));

        Bundle bundle = getArguments();
        if (bundle != null) {
            // This must run before onViewCreated reads hintText. The fragment lifecycle guarantees
            // that, because onCreateView returns the view that onViewCreated receives.
            hintText = bundle.getString("hint");
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.<Integer>mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeButton.setOnClickListener(this);
        // The close button is shown only when LoginReporter reports the agreement as checked.
        if (LoginReporter.isAgreementChecked()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        backButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.<Integer>mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        backButton.setOnClickListener(this);

        // Back is offered only when auto login is enabled. Otherwise the button is hidden and the
        // hosting LoginActivity's back press is blocked, which leaves close as the only exit, and
        // only when it is visible.
        if (LoginReporter.isAutoLoginEnabled()) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
            LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(LoginReporter.getLoginActivity(this), "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union");
            // The wrapped, cast activity is checked for null before blockBackPress is called.
            if (activity != null) {
                activity.blockBackPress();
            }
        }

        nextButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.<Integer>mapRes(R.id.btn_next_step, "id", "btn_next_step")), Button.class, "jaldalix.plugin.union");
        clearButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.<Integer>mapRes(R.id.img_clear, "id", "img_clear")), ImageView.class, "jaldalix.plugin.union");
        clearButton.setOnClickListener(this);
        phoneInput = (EditText) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.<Integer>mapRes(R.id.et_phone_number, "id", "et_phone_number")), EditText.class, "jaldalix.plugin.union");
        tipsText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.<Integer>mapRes(R.id.tv_tips, "id", "tv_tips")), TextView.class, "jaldalix.plugin.union");

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");

            }

            @Override
            public void afterTextChanged(Editable s) {
                s = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");

                // The length is counted on the raw text, spaces included. "13800000000" has 11
                // characters and enables next, while 10 or 12 characters disable it.
                if (s.toString().length() == 11) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
                // Clear appears once the field holds any non-whitespace character, so a field of
                // only spaces keeps it hidden.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        nextButton.setOnClickListener(this);

        agreeCheckBox = (CheckBox) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.<Integer>mapRes(R.id.cb_agree_protocol, "id", "cb_agree_protocol")), CheckBox.class, "jaldalix.plugin.union");
        // This runs before the change listener is attached, so the initial setChecked inside
        // observeAgreement does not reach onCheckedChanged and is not written back to
        // PreferenceStore.
        observeAgreement();
        LoginHelper.expandTouchArea(agreeCheckBox);
        agreeCheckBox.setOnCheckedChangeListener(this);
        protocolText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.<Integer>mapRes(R.id.tv_content_protocol, "id", "tv_content_protocol")), TextView.class, "jaldalix.plugin.union");
        LoginHelper.setupProtocolText(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), protocolText, agreeCheckBox);

        // The tips line is always made visible. A non-empty hint replaces the default stand-alone
        // pay-scene text.
        tipsText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(hintText)) {
            tipsText.setText(hintText);
        } else {
            tipsText.setText(ZeusTransformUtils.<Integer>mapRes(R.string.union_sdk_device_upgrade_tips_scene_pay_stand_alone, "string", "union_sdk_device_upgrade_tips_scene_pay_stand_alone"));
        }
        tipsText.setTextColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.<Integer>mapRes(R.color.gsdk_account_color_999, "color", "gsdk_account_color_999")));
    }

    public void onClick(View v) {
        int id = v.getId();
        // Clicks are dispatched by comparing the view id with the mapped ids, not with raw R
        // constants.
        if (id == ZeusTransformUtils.<Integer>mapRes(R.id.img_back, "id", "img_back")) {
            getNavigator().goBack();
        } else if (id == ZeusTransformUtils.<Integer>mapRes(R.id.btn_next_step, "id", "btn_next_step")) {
            // Without agreement, next shows a toast built from the app context and returns without
            // navigating.
            if (!agreeCheckBox.isChecked()) {
                Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                CustomToast.showToast(context, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.<Integer>mapRes(R.string.union_sdk_agree_agreement_tip, "string", "union_sdk_agree_agreement_tip")));
                return;
            }

            goToVerifyFragment();
        } else if (id == ZeusTransformUtils.<Integer>mapRes(R.id.img_close, "id", "img_close")) {
            // Close finishes the hosting activity unless it is null or already finishing.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
            }
        } else if (id == ZeusTransformUtils.<Integer>mapRes(R.id.img_clear, "id", "img_clear")) {
            // Setting empty text fires afterTextChanged, which disables next and hides the clear
            // button.
            phoneInput.setText("");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores "true" or "false" under group "Login" and key "key_cb_agree_protocol". This also
        // fires when the observer calls setChecked, because the listener is attached by then.
        PreferenceStore.put("Login", "key_cb_agree_protocol", String.valueOf(isChecked));
    }

    private void observeAgreement() {
        // Returns early without a hosting activity or checkbox. The view model comes from the
        // activity, so other screens sharing that activity can push agreement changes here.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || agreeCheckBox == null) {
            return;
        }
        // 页面勾选状态与存储状态一致
        agreeCheckBox.setChecked(LoginHelper.isEnabled());
        // One observer for the fragment: a view made again, as after back from the verify
        // screen, does not hear the stored agreement again and move on once more.
        if (agreementObserved) {
            return;
        }
        agreementObserved = true;
        // 监听外部的协议勾选状态
        ((LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union")).getAgreeProtocol().observe(this,
                new Observer<Boolean>() {

                    @Override
                    public void onChanged(Boolean agreement) {
                        agreement = (Boolean) ZeusTransformUtils.preCheckCast(agreement, Boolean.class, "jaldalix.plugin.union");
                        updateAgreement(agreement);
                    }

                    private void updateAgreement(Boolean agree) {
                        // A null value counts as not agreed, so it unchecks the box and does not
                        // navigate.
                        boolean action = agree == null ? false : agree;
                        // This setChecked triggers onCheckedChanged, so an agreement change that
                        // arrives from outside is persisted as well.
                        StandAlonePhoneLoginFragment.this.agreeCheckBox.setChecked(action);
                        if (action) {
                            // 已勾选时继续下一步
                            goToVerifyFragment();
                        }
                    }
                });
    }

    private void goToVerifyFragment() {
        // The tracking call runs before the guard below, so it is recorded even when navigation is
        // skipped.
        LoginTracker.track(true, 2);
        Activity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        // Navigation is skipped when there is no activity, when the activity is finishing, or
        // before phoneInput has been found in onViewCreated.
        if (activity == null || activity.isFinishing() || phoneInput == null) {
            return;
        }
        // The phone is trimmed here, so spaces that counted toward the 11-character check are not
        // passed on.
        String phone = phoneInput.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        Fragment verifyFragment = new MobileVerificationCodeFragment();
        verifyFragment.setArguments(bundle);
        // The navigator shows the verification screen under the tag
        // "StandAlonePhoneLoginVerifyFragment", with the phone passed under key "phone".
        getNavigator().navigate(verifyFragment, "StandAlonePhoneLoginVerifyFragment");
    }
}
