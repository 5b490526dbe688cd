/* Stand-in for the renamed Android architecture library (arch.lifecycle.MediatorLiveData): a
 * MutableLiveData that follows other LiveData sources while it has active observers. */
package jaldalix.android.arch.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MediatorLiveData<T> extends MutableLiveData<T> {

    private final Map<LiveData<?>, Source<?>> sources = new HashMap<>();

    public <S> void addSource(LiveData<S> source, Observer<? super S> onChanged) {
        // A source that was already added returns here whatever its observer; the library instead
        // throws IllegalArgumentException when the same source comes with a different observer.
        if (sources.containsKey(source)) {
            return;
        }
        Source<S> added = new Source<>(source, onChanged);
        sources.put(source, added);
        if (hasActiveObservers()) {
            source.observeForever(added);
        }
    }

    public <S> void removeSource(LiveData<S> source) {
        Source<?> removed = sources.remove(source);
        if (removed != null) {
            removed.unplug();
        }
    }

    @Override
    protected void onActive() {
        for (Source<?> source : new ArrayList<>(sources.values())) {
            if (sources.containsValue(source)) {
                source.plug();
            }
        }
    }

    @Override
    protected void onInactive() {
        for (Source<?> source : new ArrayList<>(sources.values())) {
            source.unplug();
        }
    }

    private static class Source<S> implements Observer<S> {
        final LiveData<S> liveData;
        final Observer<? super S> onChanged;
        int version = -1;

        Source(LiveData<S> liveData, Observer<? super S> onChanged) {
            this.liveData = liveData;
            this.onChanged = onChanged;
        }

        void plug() {
            liveData.observeForever(this);
        }

        void unplug() {
            liveData.removeObserver(this);
        }

        @Override
        public void onChanged(S value) {
            // A source plugged in again hands on only a value it has not handed on before.
            if (version == liveData.getVersion()) {
                return;
            }
            version = liveData.getVersion();
            onChanged.onChanged(value);
        }
    }
}
