/* Stand-in for the renamed Android architecture library (arch.core.util.Function): a one-method
 * mapping used by Transformations. */
package jaldalix.android.arch.core.util;

public interface Function<I, O> {
    O apply(I input);
}
