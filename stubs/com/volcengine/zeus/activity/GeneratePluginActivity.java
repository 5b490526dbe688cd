/* Stand-in for the plug-in host's activity base class: a plain Activity. */
package com.volcengine.zeus.activity;

import android.app.Activity;

public class GeneratePluginActivity extends Activity {
}
