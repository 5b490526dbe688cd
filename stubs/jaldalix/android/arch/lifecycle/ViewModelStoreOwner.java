/* Stand-in for the renamed Android architecture library (arch.lifecycle.ViewModelStoreOwner): a
 * class that keeps a ViewModelStore (the jaldalix Fragment and FragmentActivity). */
package jaldalix.android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
