// Stand-in for AgentWeb's WebCreator (com.just.agentweb, served only as an androidx AAR).
package com.just.agentweb;

import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The views AgentWeb made: a frame in the given parent holding the WebView.
 */
public interface WebCreator {
    FrameLayout getWebParentLayout();

    WebView getWebView();
}
