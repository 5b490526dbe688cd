/* Stand-in for the renamed Android architecture library (arch.lifecycle.Observer): receives the
 * values a LiveData delivers. */
package jaldalix.android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
