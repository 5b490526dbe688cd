/*
 * Generic callback that receives one value of type T through accept.
 */
package jaldalix.optional.union;

public interface DataCallback<T> {
   void accept(final T data);
}
