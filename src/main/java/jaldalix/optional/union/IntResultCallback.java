/*
 * Answers with one int, such as the row index whose delete icon was tapped.
 */
package jaldalix.optional.union;

public interface IntResultCallback {
    void onResult(int result);
}
