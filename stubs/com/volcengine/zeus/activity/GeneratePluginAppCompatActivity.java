/* Stand-in for the plug-in host's fragment-activity base class: a plain jaldalix FragmentActivity. */
package com.volcengine.zeus.activity;

import jaldalix.android.support.v4.app.FragmentActivity;

public class GeneratePluginAppCompatActivity extends FragmentActivity {
}
