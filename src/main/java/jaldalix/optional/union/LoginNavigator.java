/*
 * Routes one login step, chosen by an integer type, on the given activity. Nothing happens when
 * the activity is null or finishing. Types 1 and 4 call two different LoginHelper retry methods,
 * type 3 loads the user info, and type 2 shows a login fragment in the navigation host. Any other
 * type falls through and does nothing.
 */
package jaldalix.optional.union;

import android.app.Activity;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class LoginNavigator {
    public static void navigate(Activity activity, int type) {
        Activity realActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(
                activity, 
                Activity.class, "jaldalix.plugin.union");
        // Checked before any branch, so none of the helpers or fragments ever runs against a
        // finishing activity.
        if ((realActivity == null) || realActivity.isFinishing()) {
            return;
        }
        if (type == 1) {
            LoginHelper.retryToutiaoLogin(realActivity);
            return;
        } else if (type == 3) {
            LoginHelper.loadUserInfo(realActivity);
            return;
        } else if (type == 2) {
            // Shows the login entry page inside the navigation host
            NavController navController = NavControllerFinder.find(
                    ZeusTransformUtils.mapRes(R.id.my_nav_host_fragment, 
                            "id", "my_nav_host_fragment"));
            // The new login style shows an AccountBindFragment created with false; otherwise a
            // LoginMainFragment is shown. If no router is found, no fragment is shown and the
            // method returns quietly.
            if (LoginReporter.isNewLoginStyle()) {
                AccountBindFragment fragment = AccountBindFragment.newInstance(false);
                if (navController != null) {
                    navController.navigate(fragment, "AwemeLoginFragment");
                }
            } else {
                LoginMainFragment fragment = new LoginMainFragment();
                if (navController != null) {
                    navController.navigate(fragment, "LoginMainFragment");
                }
            }
            return;
        } else if (type == 4) {
            LoginHelper.retryAwemeLogin(realActivity);
        }
    }
}
