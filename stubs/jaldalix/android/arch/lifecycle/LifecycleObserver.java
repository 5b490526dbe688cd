/* Stand-in for the renamed Android architecture library (arch.lifecycle.LifecycleObserver): marks
 * a class whose @OnLifecycleEvent methods a Lifecycle calls. */
package jaldalix.android.arch.lifecycle;

public interface LifecycleObserver {
}
