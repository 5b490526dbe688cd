/*
 * Shows one health-related screen inside the union plugin and picks which one from boolean intent
 * flags. The screen is displayed through a FragmentNavigator tied to the nav host view. onCreate
 * reads the extras, copies the ones the chosen fragment needs into a fresh Bundle and navigates to
 * it. onDestroy reports the popup id to PopupManager and releases the navigator for the same host
 * id, so the obtain in onCreate and the release here stay paired.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.health.ui;

import android.os.Bundle;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.optional.union.CurfewFragment;
import jaldalix.optional.union.HealthExitFragment;
import jaldalix.optional.union.HealthWarningFragment;
import jaldalix.optional.union.LoginFailFragment;
import jaldalix.optional.union.NavController;
import jaldalix.optional.union.NavControllerFinder;
import jaldalix.optional.union.RealNameVerifyFragment;
import jaldalix.optional.union.UnionPluginActivity;
import jaldalix.plugin.union.R;

public class HealthActivity extends UnionPluginActivity {
    NavController navController;
    /**
     * Read from the popup_window_id extra; 0, the default when the extra is absent, means
     * onDestroy reports nothing.
     */
    private int popupWindowId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health);

        // Obtained after setContentView so the layout holding my_nav_host_fragment exists;
        // showFragment uses this field for every navigation.
        navController = NavControllerFinder.attach(R.id.my_nav_host_fragment, getSupportFragmentManager());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        popupWindowId = getIntent().getIntExtra("popup_window_id", 0);
        Bundle bundle = new Bundle();
        // Flags are checked in a fixed order (curfew, warning, exit, real-name auth, login fail),
        // so when an intent sets several, only the first is shown; with none set, no fragment is
        // shown at all.
        if (isCurfew()) {
            // Missing begin and end times default to 0L.
            bundle.putLong("curfew_begin_time", getIntent().getLongExtra("curfew_begin_time", 0L));
            bundle.putLong("curfew_end_time", getIntent().getLongExtra("curfew_end_time", 0L));
            showFragment(new CurfewFragment(), bundle);
        } else if (isWarning()) {
            bundle.putString("hint", getIntent().getStringExtra("hint"));
            showFragment(new HealthWarningFragment(), bundle);
        } else if (isExitRequested()) {
            bundle.putString("hint", getIntent().getStringExtra("hint"));
            // allow_close defaults to true here when the extra is absent.
            bundle.putBoolean("allow_close", getIntent().getBooleanExtra("allow_close", true));
            showFragment(new HealthExitFragment(), bundle);
        } else if (isRealNameAuth()) {
            bundle.putString("hint", getIntent().getStringExtra("hint"));
            bundle.putBoolean("allow_close", getIntent().getBooleanExtra("allow_close", true));
            bundle.putBoolean("allow_back", getIntent().getBooleanExtra("allow_back", true));
            // The real-name screen is always marked as opened from this health flow.
            bundle.putBoolean("is_from_health", true);
            bundle.putString("enter_from", getIntent().getStringExtra("enter_from"));
            showFragment(new RealNameVerifyFragment(), bundle);
        } else if (isLoginFail()) {
            bundle.putString("hint", getIntent().getStringExtra("hint"));
            bundle.putBoolean("allow_back", getIntent().getBooleanExtra("allow_back", true));

            showFragment(new LoginFailFragment(), bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // The default here is false, so back only closes the activity when the caller put
        // allow_close=true explicitly; otherwise the press is swallowed.
        boolean allowClose = getIntent().getBooleanExtra("allow_close", false);
        if (allowClose) {
            super.onBackPressed();
        }
    }

    /**
     * Arguments are attached before navigate, so the fragment has them once it is created.
     */
    private void showFragment(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        navController.navigate(fragment);
    }

    private boolean isExitRequested() {
        return getIntent().getBooleanExtra("exit", false);
    }

    private boolean isCurfew() {
        return getIntent().getBooleanExtra("curfew", false);
    }

    private boolean isLoginFail() {
        return getIntent().getBooleanExtra("login_fail", false);
    }

    private boolean isRealNameAuth() {
        return getIntent().getBooleanExtra("real_name_auth", false);
    }

    private boolean isWarning() {
        return getIntent().getBooleanExtra("warning", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a positive id from the intent is reported; with the default 0 nothing is sent.
        if (popupWindowId > 0) {
            PopupManager.INSTANCE.onPopupWindowDismiss(popupWindowId);
        }
        // Releases the navigator obtained in onCreate under the same host id.
        NavControllerFinder.detach(R.id.my_nav_host_fragment, getSupportFragmentManager());
    }
}
