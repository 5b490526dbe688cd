/* Stand-in for the renamed Android architecture library (arch.lifecycle.MutableLiveData): a
 * LiveData whose value anyone may set or post. */
package jaldalix.android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
