/* Stand-in for the renamed Android architecture library (arch.lifecycle.LifecycleRegistry): the
 * Lifecycle that Fragment and FragmentActivity move through their events. Observers are told of each
 * event: LiveData's own observers directly, others through their @OnLifecycleEvent methods. */
package jaldalix.android.arch.lifecycle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves the state on each event and tells every observer present at that moment. A newly added
 * observer gets no replay of past events in this stub, unlike the Android LifecycleRegistry, which
 * brings it up to the current state. The owner is also held strongly here rather than through a
 * weak reference.
 */
public class LifecycleRegistry extends Lifecycle {

    /** Observer of every event, used by LiveData to follow its owners. */
    interface EventObserver extends LifecycleObserver {
        void onStateChanged(LifecycleOwner owner, Event event);
    }

    private final LifecycleOwner owner;
    private final List<LifecycleObserver> observers = new ArrayList<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        switch (event) {
            case ON_CREATE: case ON_STOP: state = State.CREATED; break;
            case ON_START: case ON_PAUSE: state = State.STARTED; break;
            case ON_RESUME: state = State.RESUMED; break;
            case ON_DESTROY: state = State.DESTROYED; break;
            default: break;
        }
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            if (observer instanceof EventObserver) {
                ((EventObserver) observer).onStateChanged(owner, event);
            } else {
                callAnnotated(observer, event);
            }
        }
        if (state == State.DESTROYED) {
            observers.clear();
        }
    }

    private void callAnnotated(LifecycleObserver observer, Event event) {
        for (Method method : observer.getClass().getMethods()) {
            OnLifecycleEvent on = method.getAnnotation(OnLifecycleEvent.class);
            if (on == null || (on.value() != event && on.value() != Event.ON_ANY)) {
                continue;
            }
            try {
                if (method.getParameterTypes().length == 0) {
                    method.invoke(observer);
                } else {
                    method.invoke(observer, owner);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
