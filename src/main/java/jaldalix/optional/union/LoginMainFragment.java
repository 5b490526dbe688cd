/*
 * Shows the plugin's main login screen. It has a phone-number field whose next-step button is
 * enabled only at exactly 11 characters, a consent checkbox saved to preferences, and a horizontal
 * list of other login types built from cloud config. Every login action first checks the consent
 * checkbox, then goes through dispatchLoginType or LoginHelper to a follow-up screen or helper.
 * Closing, or backing out at the root page, posts a cancel LoginResponse into the activity-scoped
 * LoginViewModel. The fragment registers as a back interceptor on resume and removes itself on
 * pause.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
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
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view.CustomEditText;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.DouyinCompatibilityViewModel;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProvider;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.android.support.v7.widget.LinearLayoutManager;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays three roles: click handler for the close, back and next-step views, change listener for
 * the consent checkbox, and back interceptor for LoginActivity.
 */
public class LoginMainFragment extends BaseLoginFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, LoginActivity.BackInterceptor {
    // Hot-fix redirect hook; when a patch is installed, PatchProxy takes over the method.
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView closeImage;
    private ImageView backImage;
    private CustomEditText phoneInput;
    private EditText phoneEditText;
    private Button nextStepButton;
    private ImageView logoImage;
    /**
     * Read once from the is_need_shou_back argument in onCreate, then used in onViewCreated to
     * decide whether the back arrow is VISIBLE or GONE.
     */
    private boolean needBackButton;
    /**
     * Built fresh in each onViewCreated. Because the model is scoped to the host activity, the
     * factory only matters the first time ViewModelProviders creates LoginViewModel for that
     * activity.
     */
    private ViewModelProvider.Factory viewModelFactory;
    private LoginViewModel loginViewModel;
    private LoginRepositoryImpl loginRepository;
    private CheckBox agreeProtocolCheckBox;
    private TextView protocolTextView;
    private RecyclerView recyclerView;
    private LoginTypeAdapter loginTypeAdapter;
    /**
     * Shared by reference with LoginTypeAdapter. loadLoginTypes fills it before setupRecyclerView
     * hands it over, and item click positions index straight into it.
     */
    private List<ErrorInfo> loginTypeItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "0bd6bb03e0e02600992a774fcd37d2f0") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them needBackButton keeps its default false and the back
        // arrow stays hidden.
        if (getArguments() != null) {
            needBackButton = getArguments().getBoolean("is_need_shou_back", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, "505691c52ab69f74e9ee4cd19c958945");
        if (result != null) {
            return (View) result.result;
        }
        // Inflates with the plugin package name, and passes every resource both as an R id and by
        // type and name through mapRes.
        View view = ZeusTransformUtils.inflate(inflater,
                ZeusTransformUtils.mapRes(R.layout.fragment_login_main, "layout", "fragment_login_main"), container,
                false, "jaldalix.plugin.union");
        logoImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_logo,
                "id", "img_logo")), ImageView.class, "jaldalix.plugin.union");
        // The logo comes from the cloud-configured URL, and the bundled logo drawable is passed as
        // the other image argument.
        ImageLoader.loadImage(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), logoImage,
                CloudManager.getInstance().getLogoUrl(),
                ZeusTransformUtils.mapRes(R.drawable.logo, "drawable", "logo"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                "0114511fb3c7a005529fe143938de3d5") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        closeImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close,
                "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeImage.setOnClickListener(this);
        backImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back,
                "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        nextStepButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_next_step,
                "id", "btn_next_step")), Button.class, "jaldalix.plugin.union");
        phoneInput = (CustomEditText) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.et_phone_number,
                "id", "et_phone_number")), CustomEditText.class, "jaldalix.plugin.union");
        // CustomEditText wraps an inner EditText. onClick and dispatchLoginType read the number
        // through this inner field, not through the wrapper.
        phoneEditText = phoneInput.getEtInput();
        phoneInput.addTextWatcher(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Only afterTextChanged acts. This callback and onTextChanged just rewrap their
            // argument and return.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this,
                        changeQuickRedirect, false, "11ca0a62f8bbb2636ef6b13f44a38a67") != null) {
                    return;
                }
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this,
                        changeQuickRedirect, false, "8fab7768f3722554806642a2623c06f8") != null) {
                    return;
                }
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false,
                        "3d281707d6354d538a8725c2cf38c53b") != null) {
                    return;
                }
                s = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");
                // Counts raw characters, including spaces. For example, 10 characters disables the
                // button, 11 enables it and 12 disables it again. Text that is 11 characters
                // before trimming still enables the button, even though onClick sends the trimmed
                // value.
                int length = s.toString().length();
                if (length == 11) {
                    nextStepButton.setEnabled(true);
                } else {
                    nextStepButton.setEnabled(false);
                }
            }
        });
        backImage.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);

        // The repository and factory are rebuilt on every view creation, but an existing
        // activity-scoped LoginViewModel is returned as is.
        loginRepository = new LoginRepositoryImpl();
        viewModelFactory = new LoginViewModelFactory(loginRepository);
        loginViewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this,
                "jaldalix.plugin.union"), viewModelFactory).get(LoginViewModel.class), LoginViewModel.class,
                "jaldalix.plugin.union");
        agreeProtocolCheckBox = (CheckBox) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cb_agree_protocol,
                "id", "cb_agree_protocol")), CheckBox.class, "jaldalix.plugin.union");
        // Restores the box from LoginHelper.isEnabled() before the change listener is attached
        // below, so the restore does not write back to PreferenceStore.
        syncAgreeCheckBox();
        // Enlarges the checkbox's tappable area.
        LoginHelper.expandTouchArea(agreeProtocolCheckBox);
        agreeProtocolCheckBox.setOnCheckedChangeListener(this);
        protocolTextView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_content_protocol,
                "id", "tv_content_protocol")), TextView.class, "jaldalix.plugin.union");
        // LoginHelper also receives the checkbox when it sets up the protocol text.
        LoginHelper.setupProtocolText(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), protocolTextView,
                agreeProtocolCheckBox);

        if (needBackButton) {
            backImage.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.GONE);
        }

        recyclerView = (RecyclerView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.recyclerview,
                "id", "recyclerview")), RecyclerView.class, "jaldalix.plugin.union");
        // Order matters: the list must be filled before the adapter is created over it, because no
        // change notification is sent afterwards.
        loadLoginTypes();
        setupRecyclerView();
        LoginTracker.trackPageShow(1);
    }

    /**
     * Wraps loginTypeItems in a new adapter with a horizontal LinearLayoutManager, and turns an
     * item tap into performLogin with that item's code.
     */
    private void setupRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "7c23a89d8c84d4aeafb3a9489e1fbe5e") != null) {
            return;
        }
        loginTypeAdapter = new LoginTypeAdapter(loginTypeItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HostPartUtils.getFragmentActivity(this,
                "jaldalix.plugin.union"));
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(loginTypeAdapter);
        loginTypeAdapter.setItemClickListener(new LoginTypeAdapter.ItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(View view, int position) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false,
                        "83fe9c2da65db29ce9fb60c59b52599a") != null) {
                    return;
                }
                // position indexes the shared list directly, so the list must not change between
                // binding and tap.
                ErrorInfo loginType = (ErrorInfo) ZeusTransformUtils.preCheckCast(loginTypeItems.get(position),
                        ErrorInfo.class, "jaldalix.plugin.union");
                performLogin(loginType.code);
            }
        });
    }

    /**
     * Matches the clicked id against the mapRes value of each id, the same form used when the
     * views were looked up. Unmatched ids do nothing.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                "eb3f42678e3d0e734cd31a037ec2b360") != null) {
            return;
        }
        int id = v.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            getNavigator().goBack();
        } else if (id == ZeusTransformUtils.mapRes(R.id.btn_next_step, "id", "btn_next_step")) {
            // Consent gate: if the box is unchecked, the tip toast is shown and nothing else
            // happens. performLogin repeats the same check for list taps.
            if (!agreeProtocolCheckBox.isChecked()) {
                Context appContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                        "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                CustomToast.showToast(appContext, ZeusTransformUtils.getResources(appContext, "jaldalix.plugin.union")
                        .getString(ZeusTransformUtils.mapRes(R.string.union_sdk_agree_agreement_tip, "string",
                        "union_sdk_agree_agreement_tip")));
                return;
            }
            // Sends the trimmed phone text to the verify screen.
            LoginHelper.showVerifyFragment(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                    phoneEditText.getText().toString().trim());
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            // The cancel result is posted only while the activity exists and is not finishing, so
            // a tap during finish does nothing.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                    && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                postCancelResult();
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_clear, "id", "img_clear")) {
            phoneEditText.setText("");
        }
    }

    /**
     * Entry point for taps in the login-type list. It applies the consent gate, prepares the
     * compatibility view model for type 4, then hands off to dispatchLoginType.
     */
    private void performLogin(int code) {
        if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false,
                "23853c286579144a2e4fe037562e4795") != null) {
            return;
        }
        if (!agreeProtocolCheckBox.isChecked()) {
            Context appContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                    "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
            CustomToast.showToast(appContext, ZeusTransformUtils.getResources(appContext, "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(R.string.union_sdk_agree_agreement_tip, "string",
                    "union_sdk_agree_agreement_tip")));
            return;
        }
        // For type 4, the activity-scoped compatibility model is flagged enabled and given this
        // class as its source fragment. These are set before dispatchLoginType, so they are
        // already in place when the type-4 helper runs.
        if (code == 4) {
            DouyinCompatibilityViewModel douyinCompatibilityViewModel = (DouyinCompatibilityViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this,
                    "jaldalix.plugin.union")).get(DouyinCompatibilityViewModel.class), DouyinCompatibilityViewModel.class,
                    "jaldalix.plugin.union");
            douyinCompatibilityViewModel.setCompatibilityEnabled(true);
            douyinCompatibilityViewModel.setSourceFragment(LoginMainFragment.class);
        }
        dispatchLoginType(code);
    }

    /**
     * Saves every toggle as the string "true" or "false" under key_cb_agree_protocol in the Login
     * store.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "843f9cd0a906115f5f11311cd202c78c") != null) {
            return;
        }
        PreferenceStore.put("Login", "key_cb_agree_protocol", String.valueOf(isChecked));
    }

    /**
     * Rebuilds loginTypeItems from CloudManager's login list. A null or empty list yields
     * the default pair, type 4 then type 3. Otherwise list order is kept, type 1 is added only
     * when visitor login is allowed, and other codes are skipped. For example, [3, 9, 1, 3] with
     * visitor login off yields one type-3 item, plus a second only if ErrorInfo equality tells the
     * two apart.
     */
    private void loadLoginTypes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "b770ede8f3eb475021e971cfe0a9baaf") != null) {
            return;
        }
        // Cleared first so a repeat call does not append to what the adapter already holds.
        loginTypeItems.clear();
        // Labels are resolved from the app context wrapped for the plugin package, not from the
        // fragment's activity.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(),
                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        List<Integer> list = CloudManager.getInstance().getLoginList();
        if (list == null || list.size() == 0) {
            addLoginType(loginTypeItems, new ErrorInfo(4, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_dy_login, "string", "gsdk_account_dy_login"))));
            addLoginType(loginTypeItems, new ErrorInfo(3, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_tt_login, "string", "gsdk_account_tt_login"))));
        } else {
            for (int i = 0; i < list.size(); i++) {
                int type = (Integer) ZeusTransformUtils.preCheckCast(list.get(i), Integer.class, "jaldalix.plugin.union");
                switch (type) {
                    case 1:
                        if (UserLoginState.isVisitorLoginAllowed()) {
                            addLoginType(loginTypeItems, new ErrorInfo(1, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                                    .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_device_login, "string",
                                    "gsdk_account_device_login"))));
                        }
                        break;
                    case 3:
                        addLoginType(loginTypeItems, new ErrorInfo(3, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                                .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_tt_login, "string",
                                "gsdk_account_tt_login"))));
                        break;
                    case 4:
                        addLoginType(loginTypeItems, new ErrorInfo(4, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                                .getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_dy_login, "string",
                                "gsdk_account_dy_login"))));
                        break;
                    default:
                }
            }

        }
    }


    /**
     * Sets the box from LoginHelper.isEnabled(). It is skipped when the fragment has no activity
     * or the checkbox has not been found yet.
     */
    private void syncAgreeCheckBox() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "6f79ff70a082ad220092741aa8772010") != null) {
            return;
        }
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && agreeProtocolCheckBox != null) {
            agreeProtocolCheckBox.setChecked(LoginHelper.isEnabled());
        }
    }

    /**
     * Maps a login code to its action. 1 starts phone login with an empty number, 2 opens the
     * verify screen with the trimmed phone text, and 3 and 4 call their matching LoginHelper retry
     * methods. Types 2 to 4 require a live, non-finishing activity, type 1 requires loginViewModel
     * to be set, and other codes do nothing.
     */
    private void dispatchLoginType(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false,
                "5c37d58d978471a5812e568f4efcc89f") != null) {
            return;
        }
        switch (type) {
            case 1:
                if (loginViewModel != null) {
                    LoginHelper.loginWithPhone(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "");
                }
                break;
            case 2:
                if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                        && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()
                        && phoneEditText != null) {
                    LoginHelper.showVerifyFragment(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                            phoneEditText.getText().toString().trim());
                }
                break;
            case 3:
                if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                        && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                    LoginHelper.retryToutiaoLogin(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
                }
                break;
            case 4:
                if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                        && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                    LoginHelper.retryAwemeLogin(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
                }
                break;
            default:
        }
    }

    /**
     * Adds info unless the list already contains an equal item by ErrorInfo's equals, so duplicate
     * types are dropped only as far as that equality allows. A null list is ignored.
     */
    private void addLoginType(List<ErrorInfo> items, ErrorInfo info) {
        if (PatchProxy.proxy(new Object[]{items, info}, this, changeQuickRedirect, false,
                "1b1f6f0a2c3cadec1287b68ef6d7ed86") != null) {
            return;
        }
        items = (List<ErrorInfo>) ZeusTransformUtils.wrapperContextForParams(items, List.class, "jaldalix.plugin.union");
        if (items == null)
            return;
        if (!items.contains(info)) {
            items.add(info);
        }
    }


    /**
     * Reports cancellation by setting a LoginResponse with code -100030 and a fixed message on the
     * activity-scoped LoginViewModel's login result. Both the close button and a root-page back
     * press come through here.
     */
    private void postCancelResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "b126c789b60dfd1c7ae13a0b25e945d4") != null) {
            return;
        }
        LoginResponse response = new LoginResponse();
        response.code = -100030;
        response.message = "the user cancel login";
        // With no activity there is no model to notify, so the cancel is dropped.
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (activity != null) {
            LoginViewModel model = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(activity)
                    .get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
            model.getLoginResult().setValue(response);
        }
    }

    /**
     * Registers on every resume and removes itself on every pause, so it is registered once while
     * shown.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "f8ac1dd719e6f7c71c5f9eb9cfa5d2b7") != null) {
            return;
        }
        super.onResume();
        // super.onResume runs first, then this fragment registers as a back interceptor.
        registerLoginListener();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "64ad3456fb87c9efba8a3379d1111155") != null) {
            return;
        }
        super.onPause();
        // Removal happens after super.onPause, and only if the host is still a LoginActivity.
        unregisterLoginListener();
    }

    private void registerLoginListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "4532cd9f45ca220d0b32310f42199d2a") != null) {
            return;
        }
        LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(),
                "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union");
        if (activity != null) {
            activity.addBackInterceptor(this);
        }
    }

    private void unregisterLoginListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "3150e90e645bdca79ad347a0066f993c") != null) {
            return;
        }
        LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(),
                "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union");
        if (activity != null) {
            activity.removeBackInterceptor(this);
        }
    }

    /**
     * Returns the host activity only when it is a LoginActivity, otherwise null. Register and
     * unregister then do nothing under any other host.
     */
    private LoginActivity getLoginActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "9df6700426182862b6556e6caff5e1e0");
        if (result != null) {
            return (LoginActivity) result.result;
        }
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            return (LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union");
        }
        return null;
    }

    /**
     * Called by LoginActivity on back press. At the navigator's root page it posts the cancel
     * result first. It always returns false, so the result never claims the back press for this
     * fragment.
     */
    @Override
    public boolean intercept() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "510bd767b00801029a11cc7733c01b2a");
        if (result != null) {
            return (Boolean) result.result;
        }
        if (getNavigator().isRootPage()) {
            postCancelResult();
        }
        return false;
    }

}
