/* Stand-in for the renamed Android architecture library (arch.lifecycle.Transformations): a LiveData
 * that follows the LiveData a function picks for each value of a source. */
package jaldalix.android.arch.lifecycle;

import jaldalix.android.arch.core.util.Function;

public class Transformations {

    public static <X, Y> LiveData<Y> switchMap(LiveData<X> trigger, final Function<X, LiveData<Y>> func) {
        final MediatorLiveData<Y> result = new MediatorLiveData<>();
        result.addSource(trigger, new Observer<X>() {
            LiveData<Y> current;

            @Override
            public void onChanged(X x) {
                LiveData<Y> next = func.apply(x);
                if (current == next) {
                    return;
                }
                if (current != null) {
                    result.removeSource(current);
                }
                current = next;
                if (current != null) {
                    result.addSource(current, new Observer<Y>() {
                        @Override
                        public void onChanged(Y y) {
                            result.setValue(y);
                        }
                    });
                }
            }
        });
        return result;
    }
}
