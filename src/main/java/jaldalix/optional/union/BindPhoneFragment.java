/*
 * Collects a phone number for account binding, then either forwards it to the verification-code
 * screen or ends the binding as a cancellation. onCreate reads profile_key and login_way from the
 * arguments. onViewCreated wires the buttons and adds a text watcher that gates the next button.
 * onClick routes each tap by view id. Next passes the trimmed phone, profile_key and login_way to
 * PhoneCodeLoginFragment through getNavigator(). Back and close both report a failed result with
 * code -100030 and the bind-cancel message to LoginTracker.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;

public class BindPhoneFragment extends BaseLoginFragment implements View.OnClickListener {
    /**
     * Every method below starts with a PatchProxy.proxy check against this hook; when the proxy
     * returns non-null, the method returns at once (with the proxied result where one is needed)
     * and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private EditText phoneInput;
    private ImageView clearButton;
    private Button nextButton;
    private ImageView logoView;
    private ImageView backButton;
    private ImageView closeButton;
    /**
     * Set from the arguments in onCreate and handed on unchanged to the next screen; it stays null
     * when the fragment has no arguments.
     */
    private String profileKey;
    /**
     * Defaults to 0 when there are no arguments; it goes both to the next screen's arguments and
     * to every LoginTracker report here.
     */
    private int loginWay;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "21bf72bc475d34d72878fd6125a3aef6") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both fields keep their default values.
        if (getArguments() != null) {
            profileKey = getArguments().getString("profile_key");
            loginWay = getArguments().getInt("login_way");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "6615cd9c2e8354002504f90dbbad88e8");
        if (result != null) {
            return (View) result.result;
        }
        // Layouts, ids and strings are resolved through ZeusTransformUtils.mapRes with the plugin
        // package name, not the raw R value; the id comparisons in onClick use the same mapping,
        // so both sides must change together.
        View view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_auth_bind_phone, "layout", "fragment_auth_bind_phone"), container, false, "jaldalix.plugin.union");
        logoView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_logo, "id", "img_logo")), ImageView.class, "jaldalix.plugin.union");
        // The logo is loaded from the URL held by CloudManager into logoView, with the
        // bundled logo drawable passed alongside it.
        ImageLoader.loadImage(HostPartUtils.getFragmentActivity(BindPhoneFragment.this, "jaldalix.plugin.union"), logoView, CloudManager.getInstance().getLogoUrl(), ZeusTransformUtils.mapRes(R.drawable.logo, "drawable", "logo"));
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{v, savedInstanceState}, this, patchRedirect, false, "0955b1c514d355fe979c5b36cbe7e990") != null) {
            return;
        }
        super.onViewCreated(v, savedInstanceState);
        closeButton = (ImageView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeButton.setOnClickListener(this);
        backButton = (ImageView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        nextButton = (Button) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.btn_next_step, "id", "btn_next_step")), Button.class, "jaldalix.plugin.union");
        clearButton = (ImageView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.img_clear, "id", "img_clear")), ImageView.class, "jaldalix.plugin.union");
        clearButton.setOnClickListener(this);
        phoneInput = (EditText) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.et_phone_number, "id", "et_phone_number")), EditText.class, "jaldalix.plugin.union");
        // Only afterTextChanged does real work; the other two callbacks just wrap their argument
        // and return.
        phoneInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "5ac0f6673f128c82c3dbe5325a240927") != null) {
                    return;
                }
                s = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");
                // Next step is only clickable for an 11-character phone number
                if (s.toString().length() == 11) {
                    nextButton.setClickable(true);
                } else {
                    nextButton.setClickable(false);
                }

                // Whitespace-only text counts as empty here and keeps the clear icon hidden, while
                // the length check above counts every character, spaces included.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, final int start, final int count, final int after) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, patchRedirect, false, "2d00d1955756e8dbfed822c81a17c179") != null) {
                    return;
                }
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");

            }

            @Override
            public void onTextChanged(CharSequence s, final int start, final int before, final int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, "9e7acc06944ea78fef15d45be34bddfc") != null) {
                    return;
                }
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");

            }
        });
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Starts unclickable because the watcher runs only after a change; until the user types,
        // next cannot be tapped.
        nextButton.setClickable(false);
    }

    @Override
    public void onClick(final View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "2c19b41f45facd0ff2f49940ce46dd05") != null) {
            return;
        }
        // The id is compared against mapped resource ids, so the comparisons match the views found
        // through the same mapping in onViewCreated.
        int id = v.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            // Back first navigates away, then shows the bind-fail toast using the application
            // context from UnionSdkManager, and reports the bind-cancel message with the same
            // code as close.
            getNavigator().goBack();

            Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");

            CustomToast.showToast(context, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_auth_bind_fail, "string", "union_sdk_auth_bind_fail")));

            LoginTracker.track(false, loginWay, -100030, ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_auth_bind_cancel, "string", "union_sdk_auth_bind_cancel")));
        } else if (id == ZeusTransformUtils.mapRes(R.id.btn_next_step, "id", "btn_next_step")) {
            // When the host activity is missing or finishing, the tap is ignored and nothing is
            // navigated.
            if (HostPartUtils.getFragmentActivity(BindPhoneFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(BindPhoneFragment.this, "jaldalix.plugin.union").isFinishing()) {
                Bundle bundle = new Bundle();
                // The phone is trimmed here, so the next screen gets it without leading or
                // trailing spaces even though the length check counted them.
                bundle.putString("phone", phoneInput.getText().toString().trim());
                bundle.putString("profile_key", profileKey);
                bundle.putInt("login_way", loginWay);

                Fragment fragment = new PhoneCodeLoginFragment();
                fragment.setArguments(bundle);

                getNavigator().navigate(fragment, "AuthBindPhoneVerifyFragment");
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            if (HostPartUtils.getFragmentActivity(BindPhoneFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(BindPhoneFragment.this, "jaldalix.plugin.union").isFinishing()) {
                // Close builds a failure LoginResponse and posts it to the LoginViewModel that
                // ViewModelProviders scopes to the host activity, so observers of getLoginEvent()
                // there receive the cancellation.
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.code = -100030;
                loginResponse.message = "the user cancel login";
                LoginViewModel loginViewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(BindPhoneFragment.this, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
                loginViewModel.getLoginEvent().setValue(loginResponse);
                LoginTracker.track(false, loginWay, -100030, ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(BindPhoneFragment.this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_auth_bind_cancel, "string", "union_sdk_auth_bind_cancel")));
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_clear, "id", "img_clear")) {
            // Clearing the text fires afterTextChanged, which makes next unclickable again and
            // hides this clear icon.
            phoneInput.setText("");
        }
    }
}
