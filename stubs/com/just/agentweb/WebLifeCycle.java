// Stand-in for AgentWeb's WebLifeCycle (com.just.agentweb, served only as an androidx AAR): passes a
// page's pause, resume and end to its WebView.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
