// Stand-in for AgentWeb's base settings (com.just.agentweb, served only as an androidx AAR).
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Base settings: JavaScript, DOM storage and file access on; subclasses adjust getWebSettings()
 * after calling super.toSetting.
 */
public abstract class AbsAgentWebSettings implements IAgentWebSettings {
    private WebSettings webSettings;

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }
}
