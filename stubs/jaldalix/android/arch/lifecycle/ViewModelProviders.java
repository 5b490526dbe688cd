/* Stand-in for the renamed Android architecture library (arch.lifecycle.ViewModelProviders): the
 * ViewModelProvider of a Fragment or FragmentActivity, with the Application-aware factory unless
 * one is given. */
package jaldalix.android.arch.lifecycle;

import android.app.Activity;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;

public class ViewModelProviders {

    public static ViewModelProvider of(Fragment fragment) {
        return of(fragment, null);
    }

    public static ViewModelProvider of(FragmentActivity activity) {
        return of(activity, null);
    }

    public static ViewModelProvider of(Fragment fragment, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(fragment, factory != null ? factory : defaultFactory(fragment.getActivity()));
    }

    public static ViewModelProvider of(FragmentActivity activity, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(activity, factory != null ? factory : defaultFactory(activity));
    }

    private static ViewModelProvider.Factory defaultFactory(Activity activity) {
        if (activity == null) {
            throw new IllegalStateException("Can't create ViewModelProvider for detached fragment");
        }
        // The Application is not checked for null; the library throws IllegalStateException for an
        // activity not yet attached to it.
        return new ViewModelProvider.AndroidViewModelFactory(activity.getApplication());
    }
}
