// Stand-in for AgentWeb (com.just.agentweb, served only as an androidx AAR): a builder that puts a
// real android.webkit.WebView, with the given settings and client, into the given parent.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import jaldalix.android.support.v4.app.Fragment;

/**
 * Builds a plain android.webkit.WebView inside a FrameLayout added to the given parent. The
 * builder's indicator, security and helper options are accepted and dropped in this stub, unlike
 * AgentWeb, which acts on each of them.
 */
public class AgentWeb {
    public enum SecurityType {
        STRICT_CHECK
    }

    private final WebCreator webCreator;

    private AgentWeb(final FrameLayout frame, final WebView webView) {
        webCreator = new WebCreator() {
            @Override
            public FrameLayout getWebParentLayout() {
                return frame;
            }

            @Override
            public WebView getWebView() {
                return webView;
            }
        };
    }

    /**
     * The fragment is ignored in this stub, so the WebView's context comes from the parent view;
     * AgentWeb takes the fragment's activity instead.
     */
    public static Builder with(Fragment fragment) {
        return new Builder();
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        final WebView webView = webCreator.getWebView();
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onDestroy() {
                webView.destroy();
            }
        };
    }

    /**
     * Goes back in the page history; false when there is none.
     */
    public boolean back() {
        WebView webView = webCreator.getWebView();
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class Builder {
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private IAgentWebSettings settings;
        private android.webkit.WebViewClient webViewClient;

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * Adds no progress bar in this stub, unlike AgentWeb, whose default indicator shows
         * page-load progress above the WebView.
         */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebViewClient(android.webkit.WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public Builder closeWebViewClientHelper() {
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(this);
        }
    }

    /**
     * Made by the builder; ready() creates the views, go(url) loads the page.
     */
    public static class PreAgentWeb {
        private final Builder builder;
        private AgentWeb agentWeb;

        PreAgentWeb(Builder builder) {
            this.builder = builder;
        }

        public PreAgentWeb ready() {
            if (agentWeb == null) {
                FrameLayout frame = new FrameLayout(builder.parent.getContext());
                WebView webView = new WebView(builder.parent.getContext());
                frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                builder.parent.addView(frame, builder.layoutParams);
                if (builder.settings != null) {
                    builder.settings.toSetting(webView);
                }
                webView.setWebViewClient(builder.webViewClient != null ? builder.webViewClient : new WebViewClient());
                agentWeb = new AgentWeb(frame, webView);
                if (builder.settings instanceof AbsAgentWebSettings) {
                    ((AbsAgentWebSettings) builder.settings).bindAgentWebSupport(agentWeb);
                }
            }
            return this;
        }

        public AgentWeb go(String url) {
            ready();
            agentWeb.getWebCreator().getWebView().loadUrl(url);
            return agentWeb;
        }

        public AgentWeb get() {
            return agentWeb;
        }
    }
}
