// Stand-in for AgentWeb's settings contract (com.just.agentweb, served only as an androidx AAR).
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Applies settings to the WebView that AgentWeb creates.
 */
public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
