/*
 * Shows one protocol page in an AgentWeb web view. onCreate reads the ProtocolItem that
 * PrivacyProtectionFragment put in its arguments. onCreateView inflates the portrait or landscape
 * layout, then builds, loads and titles the web view, and onViewCreated clears its backgrounds.
 * Resume, pause and view destruction are forwarded to the web view's lifecycle. The back arrow
 * steps back through the web history before it leaves the fragment. agentWeb and preAgentWeb both
 * refer to the loaded web view and are both cleared when the view is destroyed.
 */
package jaldalix.optional.union;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebCreator;
import com.just.agentweb.WebViewClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class PrivacyProtocolFragment extends ZeusFragmentV4 implements View.OnClickListener {

    /**
     * Every PatchProxy.proxy call here reads this field, and a method's own body runs only when
     * that call returns null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * An empty default, replaced in onCreate whenever arguments are present.
     */
    private ProtocolItem protocolInfo = new ProtocolItem();
    /**
     * The instance returned by go after loading. The lifecycle methods use it and treat null as
     * nothing to do.
     */
    private AgentWeb agentWeb;
    /**
     * The prepared instance; onClick and getAgentWeb reach the web view through its get().
     */
    private AgentWeb.PreAgentWeb preAgentWeb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "910fb32f6f7be29b1a4e2f537f51abbd") == null) {
            super.onCreate(savedInstanceState);

            if (getArguments() != null) {
                // Uses the same key that PrivacyProtectionFragment.openProtocolFragment writes.
                protocolInfo = (ProtocolItem) ZeusTransformUtils.preCheckCast(getArguments().getSerializable("protocol_info"), ProtocolItem.class, "jaldalix.plugin.union");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "2477a2ea719f94443606c3bdda10143a");
        if (proxyResult != null) {
            return (View) proxyResult.result;
        } else {
            View view;
            // Same rule as the consent screen: only "sensorPortrait" selects the portrait layout.
            if ("sensorPortrait".equals(((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getConfig().screenOrientation)) {
                view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.union_privacy_fragment_privacy_protocol, "layout", "union_privacy_fragment_privacy_protocol"), container, false, "jaldalix.plugin.union");
            } else {
                view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.union_privacy_fragment_privacy_protocol_land, "layout", "union_privacy_fragment_privacy_protocol_land"), container, false, "jaldalix.plugin.union");
            }

            // The web view is built here rather than in onViewCreated, so agentWeb already exists
            // when onViewCreated checks it.
            initWebView(view);

            return view;
        }
    }

    private void initWebView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "49b05f068208905b961b8781c13d736c") == null) {
            FrameLayout parent = (FrameLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.webview_parent, "id", "webview_parent")), FrameLayout.class, "jaldalix.plugin.union");

            AbsAgentWebSettings webSettings = new AbsAgentWebSettings() {

                public static ChangeQuickRedirect changeQuickRedirect;

                // Left empty, because these settings never use the AgentWeb instance.
                @Override
                public void bindAgentWebSupport(AgentWeb agentWeb) {

                }

                @Override
                public IAgentWebSettings toSetting(WebView webView) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, "2e995915f817c666cc05bcaaf0675427");
                    if (proxyResult != null) {
                        return (IAgentWebSettings) proxyResult.result;
                    } else {
                        // super.toSetting applies the base defaults first, so the values set below
                        // replace any it chose.
                        super.toSetting(webView);
                        WebSettings settings = getWebSettings();
                        // Only on API level 19 exactly is the web view switched to a software
                        // layer.
                        if (Build.VERSION.SDK_INT == 19) {
                            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }

                        // TEXT_AUTOSIZING exists from API level 19; older versions fall back to
                        // NORMAL.
                        if (Build.VERSION.SDK_INT >= 19) {
                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                        } else {
                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                        }

                        // Together these let the page use its viewport width and start zoomed out
                        // to fit the screen.
                        settings.setUseWideViewPort(true);
                        settings.setLoadWithOverviewMode(true);

                        // Returns itself as the IAgentWebSettings that AgentWeb applies.
                        return this;
                    }
                }
            };

            // The web view fills webview_parent, shows the default progress indicator and uses a
            // plain WebViewClient. ready() only prepares it; nothing loads until go is called.
            preAgentWeb = AgentWeb.with(this).setAgentWebParent(
                    parent,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            ).useDefaultIndicator().setAgentWebWebSettings(webSettings)
                    .setWebViewClient(new WebViewClient())
                    .closeWebViewClientHelper()
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .createAgentWeb().ready();


            // Loads the item's protocolUrl and keeps the resulting instance for the lifecycle
            // calls.
            agentWeb = preAgentWeb.go(protocolInfo.protocolUrl);

            ImageView backButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
            backButton.setOnClickListener(this);

            TextView titleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")), TextView.class, "jaldalix.plugin.union");
            // The header shows the item's protocolTitle, not the page's own title.
            titleView.setText(protocolInfo.protocolTitle);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "d0910b66c72f49e58fae765516606888") == null) {
            super.onViewCreated(view, savedInstanceState);
            // No web view was built, so there is nothing to restyle.
            if (this.agentWeb == null) {
                return;
            }
            WebCreator webCreator = this.agentWeb.getWebCreator();
            if (webCreator != null && webCreator.getWebParentLayout() != null && webCreator.getWebView() != null) {
                // Color 0 is fully transparent, so the layout behind the web view shows through.
                // Each part is null-checked first.
                webCreator.getWebParentLayout().setBackgroundColor(0);
                webCreator.getWebView().setBackgroundColor(0);
            }
        }
    }

    @Override
    public void onResume() {
        if (this.agentWeb != null) {
            // The web view resumes before the fragment's own onResume.
            this.agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (this.agentWeb != null) {
            // The web view pauses before the fragment's own onPause.
            this.agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (this.agentWeb != null) {
            // The web view is destroyed and both references are dropped before super. Later
            // onClick and getAgentWeb calls then see null instead of a destroyed view.
            this.agentWeb.getWebLifeCycle().onDestroy();
        }
        this.agentWeb = null;
        this.preAgentWeb = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "c407d2a88371b4c46f8a00e9cc7d2d52") == null) {
            int id = v.getId();
            if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
                // If back() returns true, the web view moved back in its history and the fragment
                // stays. With no history or no web view, the back stack is popped, returning to
                // the consent screen. After the user follows one link in the page, the first tap
                // goes back to the protocol page and the second leaves the fragment.
                if (this.preAgentWeb == null || this.preAgentWeb.get() == null || !this.preAgentWeb.get().back()) {
                    if (this.getFragmentManager() != null) {
                        this.getFragmentManager().popBackStack();
                    }
                }
            }
        }
    }

    public AgentWeb getAgentWeb() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "76b4594adf679158a2fde209efe249b2");
        if (proxyResult != null) {
            return (AgentWeb) proxyResult.result;
        } else {
            // Null before the web view is built and after onDestroyView.
            return this.preAgentWeb != null && this.preAgentWeb.get() != null ? this.preAgentWeb.get() : null;
        }
    }

    /**
     * Returns the plugin package string passed to the ZeusTransformUtils calls in this class.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }
}
