/* Stand-in for the renamed Android architecture library (arch.lifecycle.LifecycleOwner): a class
 * with a Lifecycle (the jaldalix Fragment and FragmentActivity). */
package jaldalix.android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
