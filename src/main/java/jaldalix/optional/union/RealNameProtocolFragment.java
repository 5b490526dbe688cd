/*
 * Shows a protocol page in an AgentWeb view with a title bar and a back button. onCreate reads the
 * ProtocolInfo from the fragment arguments, onCreateView inflates the layout and calls
 * initWebView, which builds the web view and loads the URL, and onViewCreated then makes the web
 * view and its parent transparent. The back button walks back through the web history first and
 * pops the fragment only when there is no earlier page. agentWeb and preAgentWeb stay null until
 * onCreateView has run.
 */
package jaldalix.optional.union;

import android.graphics.Color;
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

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebCreator;
import com.just.agentweb.WebViewClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class RealNameProtocolFragment extends BaseLoginFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AgentWeb agentWeb;
    private AgentWeb.PreAgentWeb preAgentWeb;
    /**
     * A default instance is kept when the fragment has no arguments, so initWebView still has an
     * object to read url and title from.
     */
    private ProtocolInfo protocolInfo = new ProtocolInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7be764656e5f1f1e3c04910639786c2e") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The ProtocolInfo is expected as a Serializable under the key "protocol_info".
        if (getArguments() != null) {
            protocolInfo = (ProtocolInfo) ZeusTransformUtils.preCheckCast(getArguments().getSerializable("protocol_info"), ProtocolInfo.class, "jaldalix.plugin.union");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false,
                "016523191168ff3e741c044af044dde1");
        if (result != null) {
            return (View) result.result;
        }
        // The layout is inflated without attaching it to the container, as onCreateView requires;
        // the fragment manager adds it later.
        View view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.union_real_name_fragment_protocol, "layout", "union_real_name_fragment_protocol"), container, false, "jaldalix.plugin.union");
        initWebView(view);
        return view;
    }

    private void initWebView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "a114a790bf86b9e928cafbf7eb0b3203") != null) {
            return;
        }
        FrameLayout frameLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.webview_parent, "id", "webview_parent")), FrameLayout.class, "jaldalix.plugin.union");
        // Custom settings applied to the created WebView; bindAgentWebSupport is left empty.
        IAgentWebSettings agentWebSettings = new AbsAgentWebSettings() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {

            }

            @Override
            public IAgentWebSettings toSetting(WebView webView) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false,
                        "a904cd97884724ce4ef191e3fb0323c3");
                if (result != null) {
                    return (IAgentWebSettings) result.result;
                }
                // The parent settings are applied first, so the changes below override them.
                super.toSetting(webView);
                WebSettings webSettings = getWebSettings();
                // On API 19 only, the WebView is drawn in software.
                if (Build.VERSION.SDK_INT == 19) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                // Text autosizing is available from API 19; older versions use the normal layout.
                if (Build.VERSION.SDK_INT >= 19) {
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } else {
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }
                // Wide viewport together with overview mode scales the page so it fits the screen
                // width.
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                return this;
            }
        };
        // The web view fills the webview_parent FrameLayout, shows the default progress indicator
        // and uses a plain WebViewClient.
        preAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(frameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setAgentWebWebSettings(agentWebSettings)
                .setWebViewClient(new com.just.agentweb.WebViewClient())
                .closeWebViewClientHelper()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready();
        // Loads protocolInfo.url right away; the title shown comes from the same object.
        agentWeb = preAgentWeb.go(protocolInfo.url);
        ((ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union")).setOnClickListener(this);
        ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")), TextView.class, "jaldalix.plugin.union")).setText(protocolInfo.title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "64f52b2b16bf157e1291de51e99aa1e8") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // agentWeb is set in onCreateView, which runs before this method; the null check covers
        // the case where it was not created.
        if (agentWeb == null) {
            return;
        }
        WebCreator creator = agentWeb.getWebCreator();
        if (creator != null && creator.getWebParentLayout() != null && creator.getWebView() != null) {
            creator.getWebParentLayout().setBackgroundColor(Color.TRANSPARENT);
            creator.getWebView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "5cc0abd73f95909d59ad22ca82433ff8") != null) {
            return;
        }
        if (v.getId() == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            // When the web view can go back in its history, the press is used for that and the
            // fragment stays.
            if (preAgentWeb != null && preAgentWeb.get() != null && preAgentWeb.get().back()) {
                return;
            }
            // Otherwise the fragment leaves by popping the back stack, when a fragment manager is
            // attached.
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        }
    }

    public AgentWeb getAgentWeb() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7c2d5e4d1c3efb7375a747d11069102d");
        if (result != null) {
            return (AgentWeb) result.result;
        }
        // Returns null until initWebView has built the AgentWeb.
        if (preAgentWeb != null && preAgentWeb.get() != null) {
            return preAgentWeb.get();
        }
        return null;
    }
}
