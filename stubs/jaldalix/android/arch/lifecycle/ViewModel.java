/* Stand-in for the renamed Android architecture library (arch.lifecycle.ViewModel): data kept for a
 * screen, one per owner and class, cleared when the owner is destroyed. */
package jaldalix.android.arch.lifecycle;

public abstract class ViewModel {

    /** Called when the owner's store is cleared. */
    protected void onCleared() {
    }
}
