/* Stand-in for the renamed Android support library (support.v4.app.FragmentManager): the fragments
 * of one FragmentActivity. A committed transaction runs at once: the new fragment is brought up to
 * the activity's state (its view created into the container), the fragments it replaces are torn
 * down (kept with their state on the back stack when the transaction is added to it, destroyed
 * otherwise), and popping the back stack reverses the transaction. A commit or pop asked for while
 * one runs waits until it is done, as the real manager posts them. */
package jaldalix.android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    public static final int POP_BACK_STACK_INCLUSIVE = 1;

    private final FragmentActivity activity;
    private final List<Fragment> added = new ArrayList<>();
    private final List<FragmentTransaction> backStack = new ArrayList<>();
    private int currentState = Fragment.INITIALIZING;
    private final List<Runnable> pending = new ArrayList<>();
    private boolean running;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public int getBackStackEntryCount() {
        return backStack.size();
    }

    public void popBackStack() {
        run(() -> {
            if (!backStack.isEmpty()) {
                reverse(backStack.remove(backStack.size() - 1));
            }
        });
    }

    private void run(Runnable action) {
        pending.add(action);
        if (running) {
            return;
        }
        running = true;
        try {
            while (!pending.isEmpty()) {
                pending.remove(0).run();
            }
        } finally {
            running = false;
        }
    }

    /**
     * Pops the entries above the one named (and that one too with POP_BACK_STACK_INCLUSIVE); with no
     * name, the top entry (every entry with POP_BACK_STACK_INCLUSIVE).
     */
    public void popBackStack(String name, int flags) {
        run(() -> {
            int index = backStack.size() - 1;
            if (name != null) {
                while (index >= 0 && !name.equals(backStack.get(index).name)) {
                    index--;
                }
                if (index < 0) {
                    return;
                }
            } else if ((flags & POP_BACK_STACK_INCLUSIVE) != 0) {
                index = 0;
            }
            int keep = (flags & POP_BACK_STACK_INCLUSIVE) != 0 || name == null ? index : index + 1;
            while (backStack.size() > Math.max(keep, 0)) {
                reverse(backStack.remove(backStack.size() - 1));
            }
        });
    }

    /**
     * popBackStack(name, flags), done before it returns unless a commit or pop is running; answers
     * whether an entry was popped.
     */
    public boolean popBackStackImmediate(String name, int flags) {
        int before = backStack.size();
        popBackStack(name, flags);
        return backStack.size() < before;
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment fragment = added.get(i);
            if (fragment.containerId == id || (fragment.view != null && fragment.view.getId() == id)) {
                return fragment;
            }
        }
        return null;
    }

    int execute(FragmentTransaction transaction) {
        run(() -> apply(transaction));
        return backStack.indexOf(transaction);
    }

    private void apply(FragmentTransaction transaction) {
        for (FragmentTransaction.Op op : transaction.ops) {
            for (Fragment old : new ArrayList<>(added)) {
                if (old.containerId == op.containerId && old != op.fragment) {
                    op.removed.add(old);
                    remove(old, !transaction.addToBackStack);
                }
            }
            add(op.fragment, op.containerId);
        }
        if (transaction.addToBackStack) {
            backStack.add(transaction);
        }
    }

    private void reverse(FragmentTransaction transaction) {
        for (int i = transaction.ops.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = transaction.ops.get(i);
            remove(op.fragment, true);
            for (Fragment old : op.removed) {
                add(old, op.containerId);
            }
        }
    }

    private void add(Fragment fragment, int containerId) {
        if (added.contains(fragment)) {
            return;
        }
        fragment.containerId = containerId;
        fragment.activity = activity;
        fragment.fragmentManager = this;
        fragment.added = true;
        added.add(fragment);
        fragment.moveTo(currentState);
    }

    /** Takes a fragment out: down to CREATED when it is kept on the back stack, else destroyed. */
    private void remove(Fragment fragment, boolean destroy) {
        added.remove(fragment);
        fragment.added = false;
        fragment.moveTo(destroy ? Fragment.INITIALIZING : Math.min(fragment.state, Fragment.CREATED));
        if (destroy) {
            fragment.activity = null;
            fragment.fragmentManager = null;
        }
    }

    /** Moves every added fragment to the activity's new state. */
    void dispatchState(int state) {
        currentState = state;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.moveTo(state);
        }
        if (state == Fragment.INITIALIZING) {
            for (FragmentTransaction transaction : backStack) {
                for (FragmentTransaction.Op op : transaction.ops) {
                    for (Fragment old : op.removed) {
                        old.moveTo(Fragment.INITIALIZING);
                    }
                }
            }
        }
    }

    void dispatchConfigurationChanged(android.content.res.Configuration newConfig) {
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.onConfigurationChanged(newConfig);
        }
    }
}
