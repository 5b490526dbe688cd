/* Stand-in for the plug-in host's helper that gives a fragment's host activity: the fragment's own
 * activity. */
package com.volcengine.zeus.transform;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;

public class HostPartUtils {

    public static FragmentActivity getFragmentActivity(Fragment fragment, String pkg) {
        return fragment.getActivity();
    }
}
