/*
 * Fragment stack shown in one container view (the nav host, my_nav_host_fragment). navigate(f)
 * shows a page as the root, navigate(f, tag) pushes it on the back stack, goBack pops the top
 * page. Controllers are handed out by NavControllerFinder.
 */
package jaldalix.optional.union;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentManager;

public class NavController {
    private final int containerId;
    private FragmentManager fragmentManager;

    public NavController(int containerId, FragmentManager fragmentManager) {
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Shows the fragment as the root page: the back stack is emptied, the fragment replaces the
     * current page and adds no back-stack entry.
     */
    public void navigate(Fragment fragment) {
        if (isActive() && fragment != null) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction().replace(containerId, fragment).commit();
        }
    }

    /**
     * Pushes the fragment over the current page under the tag; goBack returns to that page.
     */
    public void navigate(Fragment fragment, String tag) {
        if (isActive() && fragment != null) {
            fragmentManager.beginTransaction().replace(containerId, fragment)
                    .addToBackStack(tag).commit();
        }
    }

    /**
     * Pops the top page. Returns false, and does nothing, at the root page.
     */
    public boolean goBack() {
        if (!canGoBack()) {
            return false;
        }
        fragmentManager.popBackStack();
        return true;
    }

    /**
     * Pops back to the entry pushed under the tag; flags 1 (inclusive) pops that entry too.
     */
    public void goBack(String tag, int flags) {
        if (isActive()) {
            fragmentManager.popBackStack(tag, flags);
        }
    }

    public boolean canGoBack() {
        return isActive() && fragmentManager.getBackStackEntryCount() > 0;
    }

    public boolean isRootPage() {
        return !canGoBack();
    }

    /**
     * True while the controller is attached to its activity's fragment manager.
     */
    public boolean isActive() {
        return fragmentManager != null;
    }

    FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    void detach() {
        fragmentManager = null;
    }
}
