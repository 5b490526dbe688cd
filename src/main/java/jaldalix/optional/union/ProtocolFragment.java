/*
 * Shows one or two agreement documents in an embedded AgentWeb view inside the login flow and
 * records whether the user accepts them. onCreate reads the document list, agree state, entry
 * source, login way and phone from the arguments; onCreateView builds the web view and controls;
 * onViewCreated loads the first document and decides which controls are visible. Agreeing or
 * declining writes the choice to both the activity-scoped LoginViewModel and PreferenceStore, then
 * goes back through the navigator or, for login way 2, continues to VerifyCodeFragment. While
 * registered on LoginActivity as a back interceptor, a back press first steps back through the web
 * view's history.
 */
package jaldalix.optional.union;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.just.agentweb.AgentWeb;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays three listener roles: clicks on the close, back and first radio controls; page switches
 * when the radio group changes; and back presses forwarded by LoginActivity.
 */
public class ProtocolFragment extends BaseLoginFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, LoginActivity.BackInterceptor {

    /**
     * Argument key for agreeState. It is read with getInt and no default, so a missing key gives
     * 0.
     */
    public static final String IS_AGREE_KEY = "is_agree";
    /**
     * Passed to navigateTo together with this fragment's tag just before the verification fragment
     * is added.
     */
    public static final int FIRST_STEP = 1;
    /**
     * Number of taps on the first radio button that show the identifier line, counted only while a
     * single document is shown. The counter resets to zero each time it reaches this value.
     */
    public static final int CLICK_LIMIT = 5;

    /**
     * Starts empty and is replaced in onCreate by the "protocol_info" value. If that key is
     * absent, getSerializable yields null, which bindProtocols and onCheckedChanged both check
     * for.
     */
    private List<ProtocolInfo> protocolList = new ArrayList<>();
    /**
     * When true, the agree and disagree row stays hidden, and close finishes the whole host
     * activity instead of going back one step.
     */
    private boolean fromUserCenter = false;// 从登陆页还是个人中心进来的

    /**
     * Built once in initViews and kept so that radio changes can load another URL into the same
     * view. Its get() gives the AgentWeb used for stepping back through web history.
     */
    private AgentWeb.PreAgentWeb agentWeb;
    /**
     * Assigned only by bindProtocols from go(). onViewCreated reads its web creator to make the
     * web view background transparent.
     */
    private AgentWeb agentWebInstance;

    private RadioGroup radioGroup;
    private RadioButton radioOne;
    private RadioButton radioTwo;
    private LinearLayout btnLayout;
    private TextView didTipView;

    private ImageView closeImage;
    private ImageView backImage;

    private int agreeState = -1;
    /**
     * Counts first-radio taps toward CLICK_LIMIT. It is held only in memory, so it starts again
     * from 0 in a new fragment instance.
     */
    private int clickCount;
    private String phone;
    /**
     * Read from "login_way". The value 2 makes the agree button continue to the verification code
     * step instead of going back.
     */
    private int loginWay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: an empty list, not from the user center, login way
        // 0 and a null phone.
        if (getArguments() != null) {
            protocolList = (List<ProtocolInfo>) ZeusTransformUtils.preCheckCast(getArguments().getSerializable("protocol_info"), List.class, "jaldalix.plugin.union");
            agreeState = getArguments().getInt(IS_AGREE_KEY);
            fromUserCenter = getArguments().getBoolean("protocol_from_usercenter");
            loginWay = getArguments().getInt("login_way");
            phone = getArguments().getString("phone");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_protocol, "layout", "fragment_protocol"), container, false, "jaldalix.plugin.union");
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        FrameLayout webViewParent = (FrameLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.webview_parent, "id", "webview_parent")), FrameLayout.class, "jaldalix.plugin.union");
        // Uses ProtocolWebViewClient when VersionUtils.isBelowLollipop reports true, and
        // FallbackWebViewClient otherwise. Both are handed to the builder as a
        // ProtocolWebViewClient.
        ProtocolWebViewClient webViewClient = VersionUtils.isBelowLollipop() ?
                new ProtocolWebViewClient() : new FallbackWebViewClient();
        // The web view fills the webview_parent frame, since -1 is MATCH_PARENT for both sides.
        // ready() returns a PreAgentWeb, and no page loads until go() is called.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webViewParent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setAgentWebWebSettings(WebSettingsProvider.getWebSettings())
                .setWebViewClient(webViewClient)
                .closeWebViewClientHelper()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready();

        closeImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeImage.setOnClickListener(this);

        backImage = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        backImage.setOnClickListener(this);
        // Back starts visible. bindProtocols hides it again when two documents are shown outside
        // the user center.
        backImage.setVisibility(View.VISIBLE);

        btnLayout = (LinearLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.ll_btn, "id", "ll_btn")), LinearLayout.class, "jaldalix.plugin.union");
        radioGroup = (RadioGroup) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.rg, "id", "rg")), RadioGroup.class, "jaldalix.plugin.union");

        radioOne = (RadioButton) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.rb_one, "id", "rb_one")), RadioButton.class, "jaldalix.plugin.union");
        setupTextStyle(radioOne);
        // Only the first radio gets a click listener, which feeds the tap counter. Switching pages
        // for both radios goes through the group's checked-change listener.
        radioOne.setOnClickListener(this);

        radioTwo = (RadioButton) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.rb_two, "id", "rb_two")), RadioButton.class, "jaldalix.plugin.union");
        setupTextStyle(radioTwo);
        radioGroup.setOnCheckedChangeListener(this);

        final Button disagreeButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_disagree, "id", "btn_disagree")), Button.class, "jaldalix.plugin.union");
        final Button agreeButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_accept, "id", "btn_accept")), Button.class, "jaldalix.plugin.union");
        // Hidden here before bindProtocols runs. bindProtocols shows the row again only when
        // fromUserCenter is false and there are two documents.
        if (fromUserCenter) {
            btnLayout.setVisibility(View.GONE);
        }

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup can give null, for example after the fragment is detached. In that
                // case neither the view model nor the preference is updated, but the navigator
                // still goes back.
                FragmentActivity activity = HostPartUtils.getFragmentActivity(ProtocolFragment.this, "jaldalix.plugin.union");
                if (activity != null) {
                    LoginViewModel loginViewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(activity).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
                    // The decline is stored as the string "false" under the "Login" group, the
                    // same key the agree button sets to "true".
                    loginViewModel.getAgreeProtocol().setValue(false);
                    PreferenceStore.put("Login", "key_cb_agree_protocol", "false");
                }
                getNavigator().goBack();
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the activity check, so the acceptance is stored even when the
                // activity is null. In that case no navigation happens at all.
                PreferenceStore.put("Login", "key_cb_agree_protocol", "true");
                FragmentActivity activity = HostPartUtils.getFragmentActivity(ProtocolFragment.this, "jaldalix.plugin.union");
                if (activity != null) {
                    LoginViewModel loginViewModel = (LoginViewModel) ZeusTransformUtils.preCheckCast(ViewModelProviders.of(activity).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
                    loginViewModel.getAgreeProtocol().setValue(true);

                    // login way 2 continues to the verification code page
                    if (loginWay != 2) {
                        getNavigator().goBack();
                    } else {
                        navigateToVerify();
                    }
                }
            }
        });
    }

    private void setupTextStyle(TextView text) {
        // Drawing text with FILL_AND_STROKE at stroke width 1 thickens the glyphs, giving a bold
        // look without changing the typeface.
        final Paint paint = text.getPaint();
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    private void bindProtocols(List<ProtocolInfo> protocols) {
        final List<ProtocolInfo> protocolInfoList = (List<ProtocolInfo>) ZeusTransformUtils.wrapperContextForParams(protocols, List.class, "jaldalix.plugin.union");
        // A null or empty list returns before any view changes, so the web view gets no page.
        if (protocolInfoList == null || protocolInfoList.isEmpty()) {
            return;
        }
        // With one document, size() - 1 is index 0. Its title goes on the first radio, the second
        // radio and the button row are hidden, and close is shown. The cleared background makes
        // the radio read as a plain title.
        if (protocolInfoList.size() == 1) {
            ProtocolInfo info = (ProtocolInfo) ZeusTransformUtils.preCheckCast(protocolInfoList.get(protocolInfoList.size() - 1), ProtocolInfo.class, "jaldalix.plugin.union");
            agentWebInstance = agentWeb.go(info.url);
            radioOne.setText(info.title);
            radioTwo.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
            radioOne.setChecked(true);
            closeImage.setVisibility(View.VISIBLE);
            radioOne.setBackground(null);
        } else if (protocolInfoList.size() == 2) {
            final ProtocolInfo firstInfo = (ProtocolInfo) ZeusTransformUtils.preCheckCast(protocolInfoList.get(0), ProtocolInfo.class, "jaldalix.plugin.union");
            radioOne.setChecked(true);
            radioOne.setText(firstInfo.title);

            final ProtocolInfo lastInfo = (ProtocolInfo) ZeusTransformUtils.preCheckCast(protocolInfoList.get(protocolInfoList.size() - 1), ProtocolInfo.class, "jaldalix.plugin.union");
            radioTwo.setText(lastInfo.title);
            radioTwo.setVisibility(View.VISIBLE);
            agentWebInstance = agentWeb.go(firstInfo.url);

            // Outside the user center the button row appears and both close and back are hidden,
            // so leaving takes agree, disagree or a system back press.
            if (!fromUserCenter) {
                btnLayout.setVisibility(View.VISIBLE);
                closeImage.setVisibility(View.GONE);
                backImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the web-creator lookup below, because bindProtocols is what assigns
        // agentWebInstance.
        bindProtocols(protocolList);
        didTipView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_did_tip, "id", "tv_did_tip")), TextView.class, "jaldalix.plugin.union");
        // Each link of the chain is checked before color 0 (fully transparent) is applied, so the
        // fragment's own background shows through the page area.
        if (agentWebInstance != null && agentWebInstance.getWebCreator() != null && agentWebInstance.getWebCreator().getWebParentLayout() != null && agentWebInstance.getWebCreator().getWebView() != null) {
            agentWebInstance.getWebCreator().getWebParentLayout().setBackgroundColor(0);
            agentWebInstance.getWebCreator().getWebView().setBackgroundColor(0);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids are compared with if/else rather than switch cases, because mapRes is a method call
        // and so cannot be a case label.
        if (ZeusTransformUtils.mapRes(R.id.rb_one, "id", "rb_one") == checkedId) {
            // Pages load here only when there are two or more documents. With two entries, rb_one
            // loads index 0 and rb_two loads index size() - 1, which is 1.
            if (protocolList != null && !protocolList.isEmpty() && protocolList.size() > 1) {
                final ProtocolInfo firstInfo = (ProtocolInfo) ZeusTransformUtils.preCheckCast(protocolList.get(0), ProtocolInfo.class, "jaldalix.plugin.union");
                agentWeb.go(firstInfo.url);
            }
        } else if (ZeusTransformUtils.mapRes(R.id.rb_two, "id", "rb_two") == checkedId) {
            if (protocolList != null && !protocolList.isEmpty() && protocolList.size() > 1) {
                final ProtocolInfo lastInfo = (ProtocolInfo) ZeusTransformUtils.preCheckCast(protocolList.get(protocolList.size() - 1), ProtocolInfo.class, "jaldalix.plugin.union");
                agentWeb.go(lastInfo.url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        // From the user center, close finishes the host activity when it exists and is not already
        // finishing. Otherwise, including every login-page case, it pops through the navigator.
        if (i == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            if (fromUserCenter && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                    && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
            } else {
                getNavigator().goBack();
            }
        } else if (i == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            // back() returns true when the web view had history to step back through. Only when it
            // returns false does the fragment itself go back.
            if (agentWeb != null && agentWeb.get() != null && agentWeb.get().back()) {
                return;
            }
            getNavigator().goBack();
        } else if (i == ZeusTransformUtils.mapRes(R.id.rb_one, "id", "rb_one")) {
            // Taps are counted only when a single document is shown. On the fifth tap (5 >= 5),
            // the counter resets to 0 and observation of the stored users begins.
            if (protocolList != null && protocolList.size() == 1) {
                clickCount++;
                if (clickCount >= CLICK_LIMIT) {
                    clickCount = 0;
                    SdkDbManager.getInstance().getDatabase()
                            .loadUserInfoDao()
                            .loadAll()
                            .observe(this, new Observer<List<UserInfoData>>() {
                                @Override
                                public void onChanged(List<UserInfoData> userInfos) {
                                    handleUserInfoList((List<UserInfoData>) ZeusTransformUtils.preCheckCast(userInfos, List.class, "jaldalix.plugin.union"));
                                }

                                public void handleUserInfoList(final List<UserInfoData> userInfos) {
                                    final List<UserInfoData> userInfoDatas = (List<UserInfoData>) ZeusTransformUtils.wrapperContextForParams(userInfos, List.class, "jaldalix.plugin.union");
                                    UserInfoData userInfo = null;
                                    // The first stored user, if any, supplies uid. With no users,
                                    // userInfo stays null and showDid prints uid 0.
                                    if (userInfoDatas != null && userInfoDatas.size() > 0) {
                                        userInfo = (UserInfoData) ZeusTransformUtils.preCheckCast(userInfoDatas.get(0), UserInfoData.class, "jaldalix.plugin.union");
                                    }
                                    showDid(userInfo, didTipView);
                                }
                            });
                }
            }
        }
    }

    private void showDid(UserInfoData userInfoData, TextView didInfoView) {
        // Any exception thrown while building, showing or copying the text is printed and
        // swallowed, so the fragment stays open.
        try {
            String hostVersion = (String) ZeusTransformUtils.preCheckCast(UnionSdkManager.getInstance().getHostVersion().first, String.class, "jaldalix.plugin.union");
            long uid = (userInfoData != null) ? userInfoData.userId : 0;
            // For example, a did of "D", uid 42 and host version "V" give
            // "did:D,uid:42,sdkVersion:V". Because of the literal prefix the string is never
            // empty, so only a null view stops it below.
            String didValue = String.format("did:%s,uid:%s,sdkVersion:%s", UnionSdkManager.getInstance().getDid2(), uid, hostVersion);

            if (null == didInfoView || TextUtils.isEmpty(didValue)) {
                return;
            }
            didInfoView.setVisibility(View.VISIBLE);
            didInfoView.setText(didValue);
            // The clipboard service comes from the session's app context. The exact text shown in
            // the view is copied as plain text, and a toast then confirms the copy.
            ClipboardManager clipboard = (ClipboardManager) ZeusTransformUtils.preCheckCast(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getSystemService(Context.CLIPBOARD_SERVICE), ClipboardManager.class, "jaldalix.plugin.union");
            ClipData clip = ClipData.newPlainText("Label", didValue);
            clipboard.setPrimaryClip(clip);
            CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_copied_to_clipboard, "string", "gsdk_account_copied_to_clipboard")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navigateToVerify() {
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        // Navigation is skipped when the activity is gone or finishing. Agreeing with login way 2
        // then does nothing further after the view model update.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Bundle data = new Bundle();
        // The phone from this fragment's arguments is passed on under the same "phone" key.
        data.putString("phone", phone);
        Fragment f = new VerifyCodeFragment();
        f.setArguments(data);
        // The protocol page is popped (FIRST_STEP: inclusive of its own entry) before the
        // verification fragment is pushed under "VerifyFragment".
        getNavigator().goBack("ProtocolFragment", FIRST_STEP);
        getNavigator().navigate(f, "VerifyFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The interceptor is added on each resume but removed only in onDestroy, so it stays
        // registered while the fragment is paused or stopped.
        registerListener();
        if (agentWebInstance != null) {
            agentWebInstance.getWebLifeCycle().onResume();
        }
    }

    @Override
    public void onPause() {
        if (agentWebInstance != null) {
            agentWebInstance.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (agentWebInstance != null) {
            agentWebInstance.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListener();
    }

    private void registerListener() {
        // getLoginActivity gives null when the host is not a LoginActivity, so registration and
        // removal do nothing there.
        LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union");
        if (activity != null) {
            activity.addBackInterceptor(this);
        }
    }

    private void unregisterListener() {
        LoginActivity activity = (LoginActivity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getLoginActivity(), "jaldalix.plugin.union"), LoginActivity.class, "jaldalix.plugin.union");
        if (activity != null) {
            activity.removeBackInterceptor(this);
        }
    }

    /**
     * Returns the host only when it is a LoginActivity. Any other host, or none, gives null.
     */
    private LoginActivity getLoginActivity() {
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(activity, LoginActivity.class)) {
            return (LoginActivity) ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union");
        }
        return null;
    }

    @Override
    public boolean intercept() {
        if (agentWeb != null && agentWeb.get() != null && agentWeb.get().back()) {
            return true;
        }
        return false;
    }
}
