/* Stand-in for the renamed Android architecture library (arch.paging.DataSource): a source of pages
 * of items; its Factory makes a new one for each list built. */
package jaldalix.android.arch.paging;

public abstract class DataSource<Key, Value> {

    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }
}
