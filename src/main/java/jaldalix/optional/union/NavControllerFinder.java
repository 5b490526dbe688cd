/*
 * Registry of the nav-host controllers by container id. An activity attaches a controller for its
 * container in onCreate and detaches it in onDestroy; the pages it shows find it by the same id.
 * The controller attached last for an id is the one found.
 */
package jaldalix.optional.union;

import android.util.SparseArray;

import jaldalix.android.support.v4.app.FragmentManager;

public class NavControllerFinder {
    private static final SparseArray<NavController> controllers = new SparseArray<>();

    public static NavController attach(int containerId, FragmentManager fragmentManager) {
        NavController controller = new NavController(containerId, fragmentManager);
        controllers.put(containerId, controller);
        return controller;
    }

    /**
     * Detaches the controller of this fragment manager; a controller attached later by another
     * activity for the same id stays registered.
     */
    public static void detach(int containerId, FragmentManager fragmentManager) {
        NavController controller = controllers.get(containerId);
        if (controller != null && controller.getFragmentManager() == fragmentManager) {
            controller.detach();
            controllers.remove(containerId);
        }
    }

    /**
     * Returns the attached controller of the container, or null.
     */
    public static NavController find(int containerId) {
        return controllers.get(containerId);
    }
}
