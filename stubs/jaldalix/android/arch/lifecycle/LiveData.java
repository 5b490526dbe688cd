/* Stand-in for the renamed Android architecture library (arch.lifecycle.LiveData): holds a value and
 * hands each new one to its active observers on the main thread. An observer bound to an owner is
 * active while the owner is started and is removed when the owner is destroyed; postValue may be
 * called from any thread and delivers on the main Looper. */
package jaldalix.android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one versioned value and hands each version at most once to each active observer.
 */
public abstract class LiveData<T> {

    private static final Object NOT_SET = new Object();
    private static Handler mainHandler;

    private final Map<Observer<T>, ObserverWrapper> observers = new LinkedHashMap<>();
    private Object data = NOT_SET;
    private int version = -1;
    private int activeCount;

    /**
     * Neither this nor setValue checks for the main thread, unlike Android's LiveData, which
     * throws IllegalStateException off it. Observing the same observer again under another owner
     * is silently skipped here, where Android's LiveData throws IllegalArgumentException.
     */
    public void observe(LifecycleOwner owner, Observer<T> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) {
            return;
        }
        BoundObserver wrapper = new BoundObserver(owner, observer);
        observers.put(observer, wrapper);
        lifecycle.addObserver(wrapper);
        wrapper.activeStateChanged(lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED));
    }

    public void observeForever(Observer<T> observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        ObserverWrapper wrapper = new ObserverWrapper(observer);
        observers.put(observer, wrapper);
        wrapper.activeStateChanged(true);
    }

    public void removeObserver(Observer<T> observer) {
        ObserverWrapper wrapper = observers.remove(observer);
        if (wrapper != null) {
            wrapper.detach();
            wrapper.activeStateChanged(false);
        }
    }

    public T getValue() {
        @SuppressWarnings("unchecked")
        T value = data == NOT_SET ? null : (T) data;
        return value;
    }

    protected void setValue(T value) {
        version++;
        data = value;
        for (ObserverWrapper wrapper : new ArrayList<>(observers.values())) {
            wrapper.considerNotify();
        }
    }

    /**
     * Each call posts its own setValue, so every value arrives in turn; Android's LiveData
     * coalesces pending posts and delivers only the last one.
     */
    protected void postValue(final T value) {
        synchronized (LiveData.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    int getVersion() {
        return version;
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }

    /** Called when the number of active observers goes from 0 to 1. */
    protected void onActive() {
    }

    /** Called when the number of active observers goes from 1 to 0. */
    protected void onInactive() {
    }

    private class ObserverWrapper {
        final Observer<T> observer;
        boolean active;
        int lastVersion = -1;

        ObserverWrapper(Observer<T> observer) {
            this.observer = observer;
        }

        void activeStateChanged(boolean newActive) {
            if (newActive == active) {
                return;
            }
            active = newActive;
            activeCount += active ? 1 : -1;
            if (active && activeCount == 1) {
                onActive();
            } else if (!active && activeCount == 0) {
                onInactive();
            }
            if (active) {
                considerNotify();
            }
        }

        void considerNotify() {
            if (!active || lastVersion >= version) {
                return;
            }
            lastVersion = version;
            @SuppressWarnings("unchecked")
            T value = (T) data;
            observer.onChanged(value);
        }

        void detach() {
        }
    }

    private class BoundObserver extends ObserverWrapper implements LifecycleRegistry.EventObserver {
        final LifecycleOwner owner;

        BoundObserver(LifecycleOwner owner, Observer<T> observer) {
            super(observer);
            this.owner = owner;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Lifecycle.State state = owner.getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            activeStateChanged(state.isAtLeast(Lifecycle.State.STARTED));
        }

        @Override
        void detach() {
            owner.getLifecycle().removeObserver(this);
        }
    }
}
