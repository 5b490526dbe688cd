/* Stand-in for the renamed Android support library (support.v4.app.FragmentTransaction): a set of
 * fragment changes that its FragmentManager runs on commit, optionally kept on the back stack. */
package jaldalix.android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    /** One replace: the fragments taken out of the container and the one put in. */
    static final class Op {
        final int containerId;
        final Fragment fragment;
        final List<Fragment> removed = new ArrayList<>();

        Op(int containerId, Fragment fragment) {
            this.containerId = containerId;
            this.fragment = fragment;
        }
    }

    private final FragmentManager manager;
    final List<Op> ops = new ArrayList<>();
    boolean addToBackStack;
    String name;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        ops.add(new Op(containerViewId, fragment));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        this.addToBackStack = true;
        this.name = name;
        return this;
    }

    public int commit() {
        return manager.execute(this);
    }
}
