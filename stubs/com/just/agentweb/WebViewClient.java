// Stand-in for AgentWeb's WebViewClient (com.just.agentweb, served only as an androidx AAR): the
// plain android.webkit client.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
