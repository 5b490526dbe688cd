// Stand-in for AgentWeb's WebChromeClient (com.just.agentweb, served only as an androidx AAR): the
// android.webkit client plus the file-chooser hooks of old WebViews.
package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;

public class WebChromeClient extends android.webkit.WebChromeClient {
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
    }
}
