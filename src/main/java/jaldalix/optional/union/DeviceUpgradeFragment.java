/*
 * Shows a screen that asks the user for an 11-character phone number and agreement to the
 * protocol, then moves on to a verification-code screen. Launch arguments read in onCreate decide
 * whether back and close are offered and which tip is shown. onViewCreated then wires the views,
 * gets an activity-scoped LoginViewModel, and routes its login and user-info results to helper
 * handlers. Pressing next, or the shared agree-protocol value turning true, pushes a
 * VerifyCodeFragment that carries the phone number and the same upgrade context. Every change to
 * the checkbox is saved to a preference store.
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

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProvider;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

import java.util.List;

public class DeviceUpgradeFragment extends BaseLoginFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView logoImage;

    private ImageView closeButton;
    private ImageView backButton;
    private Button nextButton;

    private ImageView clearButton;
    private EditText phoneInput;
    private TextView tipsText;

    private CheckBox agreeProtocolBox;
    private boolean agreementObserved;
    private TextView protocolText;

    /**
     * Shows the back arrow. It is true only when SMS login is enabled and the caller asked for it.
     */
    private boolean needShowBack;

    /**
     * Picks the tip shown under the input. Values 0 to 3 map to tips, and any other value hides
     * the tip.
     */
    private int deviceUpgradeScene;

    private String enterFrom;
    /**
     * When true, the close button is hidden and, in a LoginActivity host, the back key is blocked.
     * The flag is also passed on to the verify screen.
     */
    private boolean forceNotClose;

    private UserInfoData userInfo;

    private LoginRepositoryImpl loginRepository;
    private ViewModelProvider.Factory viewModelFactory;
    private LoginViewModel loginViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the fields keep their Java defaults. The scene stays 0, so the
        // auto-login tip shows, back is hidden and close is visible.
        Bundle arguments = getArguments();
        if (arguments != null) {
            needShowBack = LoginReporter.isSmsLoginEnabled() && arguments.getBoolean("is_need_shou_back", false);
            // A missing key gives -1, which falls to the default branch of showUpgradeTips and
            // hides the tip.
            deviceUpgradeScene = arguments.getInt("device_upgrade_scene", -1);
            enterFrom = arguments.getString("enter_from");
            // Closable only when phone login is enabled and the caller did not forbid closing
            forceNotClose = !(LoginReporter.isPhoneLoginEnabled() && !arguments.getBoolean("force_not_close", false));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment machinery adds the
        // returned view itself.
        View mContent = inflater.inflate(R.layout.fragment_device_upgrade, container, false);
        logoImage = mContent.findViewById(R.id.img_logo);

        // Bundled logo first, then the configured logo URL with the bundled one as fallback
        logoImage.setImageResource(R.drawable.logo);

        ImageLoader.loadImage(getActivity(), logoImage, CloudManager.getInstance().getLogoUrl(), R.drawable.logo);
        return mContent;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeButton = view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        backButton = view.findViewById(R.id.img_back);
        nextButton = view.findViewById(R.id.btn_next_step);
        clearButton = view.findViewById(R.id.img_clear);
        clearButton.setOnClickListener(this);
        phoneInput = view.findViewById(R.id.et_phone_number);
        tipsText = view.findViewById(R.id.tv_tips);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This counts raw characters, not digits or trimmed text. Exactly 11 characters of
                // any kind enable next, while 10 or 12 disable it.
                if (editable.toString().length() == 11) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
                // The clear icon follows the trimmed text. Input of only spaces hides it but still
                // counts toward the 11-character check.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        loginRepository = new LoginRepositoryImpl();
        viewModelFactory = new LoginViewModelFactory(loginRepository);
        // The model is scoped to the activity, so other fragments of the same activity share its
        // login and agreement data. The factory only matters when no instance exists yet.
        loginViewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(LoginViewModel.class);

        // Each answer of the login2 source goes to LoginHelper together with this screen's
        // repository, and below to LoginResultHandler together with userInfo; both post it to the
        // activity, whose handler keeps this page while it is shown.
        loginViewModel.getLoginData().observe(this, new Observer<Resource<LoginResponse>>() {
            @Override
            public void onChanged(Resource<LoginResponse> resource) {
                handleLoginResult(resource);
            }

            public void handleLoginResult(Resource<LoginResponse> resource) {
                LoginHelper.handleLoginResult(getActivity(), loginRepository, resource);
            }
        });

        loginViewModel.getLoginData().observe(this, new Observer<Resource<LoginResponse>>() {
            @Override
            public void onChanged(Resource<LoginResponse> resource) {
                handleResult(resource);
            }

            public void handleResult(Resource<LoginResponse> resource) {
                LoginResultHandler.handleLoginResult(getActivity(), resource, userInfo);
            }
        });

        agreeProtocolBox = view.findViewById(R.id.cb_agree_protocol);
        // This must run after the view model is obtained above, because it looks the model up
        // without a factory. It also runs before the change listener is attached, so its first
        // setChecked does not write the preference.
        syncAgreeState();
        loadUserInfo();

        LoginHelper.expandTouchArea(agreeProtocolBox);

        agreeProtocolBox.setOnCheckedChangeListener(this);
        protocolText = view.findViewById(R.id.tv_content_protocol);
        LoginHelper.setupProtocolText(getActivity(),protocolText,agreeProtocolBox);

        if (needShowBack) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        // When the screen is not closable, there is no close icon and a LoginActivity host blocks
        // the back key. When it is closable, the back key is restored, keeping the host in step
        // with this screen.
        if (forceNotClose) {
            closeButton.setVisibility(View.GONE);
            enterAutoLoginMode();
        } else {
            closeButton.setVisibility(View.VISIBLE);
            exitAutoLoginMode();
        }

        showUpgradeTips(deviceUpgradeScene);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            getNavigator().goBack();
        } else if (id == R.id.btn_next_step) {
            // The agreement check happens only on this click path. The observer path reaches
            // goToVerifyFragment only with a true value.
            boolean agreeState = agreeProtocolBox.isChecked();
            if (!agreeState) {
                // The toast text and display use the application context from AppContextHolder
                // rather than the activity.
                Context context = UnionSdkManager.getInstance().getAppContext();
                CustomToast.showToast(context, context.getResources().getString(R.string.union_sdk_agree_agreement_tip));
                return;
            }

            goToVerifyFragment();

        } else if (id == R.id.img_close) {

            // Finishing the host ends the whole flow. The guard skips finish when the fragment is
            // detached or the activity is already closing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }

        } else if (id == R.id.img_clear) {
            // Emptying the input disables next and hides this clear icon through the text watcher.
            phoneInput.setText("");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Stores "true" or "false" as a string in the "Login" store. This also fires for
        // programmatic setChecked calls made after the listener is attached, such as those from
        // the agree-protocol observer.
        PreferenceStore.put("Login", "key_cb_agree_protocol", String.valueOf(b));
    }

    private void syncAgreeState() {
        if (getActivity() != null && agreeProtocolBox != null) {
            // The box starts from LoginHelper.isEnabled() and then follows the shared
            // agree-protocol value.
            boolean enabled = LoginHelper.isEnabled();
            agreeProtocolBox.setChecked(enabled);
            // One observer for the fragment: a view made again, as after back from the verify
            // screen, does not hear the stored agreement again and move on once more.
            if (agreementObserved) {
                return;
            }
            agreementObserved = true;
            LoginViewModel loginViewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
            loginViewModel.getAgreeProtocol().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean agree) {
                    applyAgreeState(agree);
                }

                private void applyAgreeState(Boolean agree) {
                    // A null value counts as not agreed.
                    if (agree == null) {
                        agree = false;
                    }
                    agreeProtocolBox.setChecked(agree);
                    // A true value checks the box and moves straight to the verify screen with
                    // whatever is currently typed. The 11-character length check only gates the
                    // next button.
                    if (agree)goToVerifyFragment();
                }
            });
        }
    }


    private void goToVerifyFragment() {
        Activity activity = getActivity();
        // The method does nothing when the fragment is detached or its activity is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (phoneInput == null) {
            return;
        }
        // The number is trimmed, so "13812345678 " is sent as "13812345678".
        String phoneNumber = phoneInput.getText().toString().trim();

        Bundle args = new Bundle();
        args.putString("phone", phoneNumber);
        // Marks the verify screen as part of this upgrade flow. It also forwards the scene, entry
        // point and closability so that screen can behave the same way.
        args.putBoolean("is_device_upgrade", true);
        args.putInt("device_upgrade_scene", deviceUpgradeScene);
        args.putString("enter_from", enterFrom);
        args.putBoolean("force_not_close", forceNotClose);

        VerifyCodeFragment verifyCodeFragment = new VerifyCodeFragment();
        verifyCodeFragment.setArguments(args);

        // The verify screen is pushed on the navigator under the "VerifyFragment" tag.
        getNavigator().navigate(verifyCodeFragment, "VerifyFragment");
    }

    /**
     * Takes the current account (the newest stored login, the visitor being upgraded) as userInfo,
     * whose local fields LoginResultHandler merges into the upgraded account.
     */
    private void loadUserInfo() {
        final LiveData<List<UserInfoData>> users = SdkDbManager.getInstance().getDatabase().loadUserInfoDao().loadAll();
        users.observe(this, new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(List<UserInfoData> list) {
                users.removeObserver(this);
                if (list != null && !list.isEmpty()) {
                    userInfo = list.get(0);
                }
            }
        });
    }

    private void showUpgradeTips(int deviceUpgradeScene) {
        // Guards against calls made before the views are bound.
        if (tipsText == null) {
            return;
        }

        switch (deviceUpgradeScene) {
            case 0:
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.union_sdk_device_upgrade_tips_scene_auto_login);
                tipsText.setTextColor(this.getResources().getColor(R.color.gsdk_account_color_999));
                break;
            case 1:
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.union_sdk_device_upgrade_tips_scene_get_welfare);
                tipsText.setTextColor(this.getResources().getColor(R.color.gsdk_account_color_999));
                break;
            // Scene 2 is the only one shown in coral; the other scenes use the grey 999 colour.
            case 2:
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.union_sdk_device_upgrade_tips_scene_health);
                tipsText.setTextColor(this.getResources().getColor(R.color.gsdk_account_color_coral));
                break;
            case 3:
                tipsText.setVisibility(View.VISIBLE);

                // Scene 3 picks its text by CloudManager's live mode.
                if (CloudManager.getInstance().isLiveMode()) {
                    tipsText.setText(R.string.union_sdk_device_upgrade_tips_scene_pay_stand_alone);
                } else {
                    tipsText.setText(R.string.union_sdk_device_upgrade_tips_scene_pay);
                }

                tipsText.setTextColor(this.getResources().getColor(R.color.gsdk_account_color_999));
                break;
            default:
                tipsText.setVisibility(View.GONE);
                break;
        }
    }

    private void enterAutoLoginMode() {
        FragmentActivity activity = getActivity();
        // Only a LoginActivity host has its back key blocked or restored; other hosts are left as
        // they are.
        if (activity instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) activity;
            loginActivity.blockBackPress();
        }
    }

    private void exitAutoLoginMode() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) activity;
            loginActivity.unblockBackPress();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether the user went on to verify or closed the screen, and
        // leaves the helper's upgrading flag set to true.
        DeviceUpgradeHelper.setUpgrading(true);
    }
}
