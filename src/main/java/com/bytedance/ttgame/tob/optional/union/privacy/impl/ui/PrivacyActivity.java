/*
 * Shows the privacy protection screen. onCreate sets the layout, orientation and full screen, then
 * puts a PrivacyProtectionFragment built from the intent extras into the nav_host_fragment
 * container. Back presses go first to the fragment's AgentWeb page history and then to the
 * fragment back stack, and getAgentWeb reaches the web view through the stored fragment.
 */
package com.bytedance.ttgame.tob.optional.union.privacy.impl.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.just.agentweb.AgentWeb;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.PrivacyProtectionFragment;
import jaldalix.plugin.union.R;

public class PrivacyActivity extends GeneratePluginAppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept so that getAgentWeb can reach the web view of the fragment shown here. It is null until
     * onCreate runs.
     */
    PrivacyProtectionFragment privacyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "e833450b6ed1d35ffaa1322e2e864163") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ZeusTransformUtils.mapRes(R.layout.union_privacy_activity_privacy, "layout",
                "union_privacy_activity_privacy"));
        try {
            // On API level O no orientation is requested at all. On other levels, only the exact
            // configured value sensorPortrait picks portrait, and anything else, including null,
            // picks landscape.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                if ("sensorPortrait".equals(((ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union")).getConfig().screenOrientation)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        } catch (Exception e) {
            // Any failure while reading the config, such as a missing core data service, is only
            // printed, and the default orientation stays in place.
            e.printStackTrace();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This starts as an empty Bundle, but getExtras may replace it with null, and then the
        // fragment gets null arguments.
        Bundle arguments = new Bundle();
        if (getIntent() != null) {
            arguments = getIntent().getExtras();
        }

        privacyFragment = new PrivacyProtectionFragment();
        privacyFragment.setArguments(arguments);
        if (getSupportFragmentManager() != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(ZeusTransformUtils.mapRes(R.id.nav_host_fragment, "id", "nav_host_fragment"), privacyFragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "87fc6ac1e274f75122a1ae1438e6ec42") != null) {
            return;
        }
        // With an empty back stack nothing happens and super.onBackPressed is never called, so the
        // back key never finishes this activity by itself.
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {

            if (getAgentWeb() != null && getAgentWeb().back()) {
                //agentWeb网页回退
                return;
            }
            getSupportFragmentManager().popBackStack();
        }
    }

    private AgentWeb getAgentWeb() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "a5b6cedeae3d81c3ecc287e0bb38e273");
        if (result != null) {
            return (AgentWeb) result.result;
        }
        if (privacyFragment != null) {
            return privacyFragment.getAgentWeb();
        }
        return null;
    }

    public String getPluginPkgName() {
        return "jaldalix.plugin.union";
    }
}
