/* Stand-in for the renamed Android architecture library (arch.paging.PageKeyedDataSource): a
 * DataSource whose pages are found by the key that the previous page gave. */
package jaldalix.android.arch.paging;

import java.util.List;

public abstract class PageKeyedDataSource<Key, Value> extends DataSource<Key, Value> {

    public static class LoadInitialParams<Key> {
        public final int requestedLoadSize;
        public final boolean placeholdersEnabled;

        public LoadInitialParams(int requestedLoadSize, boolean placeholdersEnabled) {
            this.requestedLoadSize = requestedLoadSize;
            this.placeholdersEnabled = placeholdersEnabled;
        }
    }

    public static class LoadParams<Key> {
        public final Key key;
        public final int requestedLoadSize;

        public LoadParams(Key key, int requestedLoadSize) {
            this.key = key;
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public abstract static class LoadInitialCallback<Key, Value> {
        /**
         * Only this onResult form exists here; the library's LoadInitialCallback also has one that
         * takes position and totalCount for placeholders.
         */
        public abstract void onResult(List<Value> data, Key previousPageKey, Key nextPageKey);
    }

    public abstract static class LoadCallback<Key, Value> {
        public abstract void onResult(List<Value> data, Key adjacentPageKey);
    }

    public abstract void loadInitial(LoadInitialParams<Key> params, LoadInitialCallback<Key, Value> callback);

    public abstract void loadBefore(LoadParams<Key> params, LoadCallback<Key, Value> callback);

    public abstract void loadAfter(LoadParams<Key> params, LoadCallback<Key, Value> callback);
}
