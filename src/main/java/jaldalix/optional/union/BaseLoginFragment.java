/*
 * Base of the pages shown in a nav host (LoginActivity, HealthActivity, UserTaskActivity):
 * getNavigator() gives the controller of the my_nav_host_fragment container.
 */
package jaldalix.optional.union;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;

public class BaseLoginFragment extends Fragment {

    public NavController getNavigator() {
        return NavControllerFinder.find(R.id.my_nav_host_fragment);
    }
}
