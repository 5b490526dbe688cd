/* Stand-in for the renamed Android architecture library (arch.paging.PagedList): the items loaded so
 * far from a PageKeyedDataSource. Reading an item within the prefetch distance of the end loads the
 * next page; each loaded page is appended and the list is handed to the LiveData again. */
package jaldalix.android.arch.paging;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PagedList<T> extends AbstractList<T> {

    public static class Config {
        public final int pageSize;
        public final int prefetchDistance;
        public final boolean enablePlaceholders;
        public final int initialLoadSizeHint;

        Config(int pageSize, int prefetchDistance, boolean enablePlaceholders, int initialLoadSizeHint) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
            this.enablePlaceholders = enablePlaceholders;
            this.initialLoadSizeHint = initialLoadSizeHint;
        }

        public static final class Builder {
            private int pageSize = -1;
            private int prefetchDistance = -1;
            private boolean enablePlaceholders = true;
            private int initialLoadSizeHint = -1;

            public Builder setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            public Builder setPrefetchDistance(int prefetchDistance) {
                this.prefetchDistance = prefetchDistance;
                return this;
            }

            public Builder setEnablePlaceholders(boolean enablePlaceholders) {
                this.enablePlaceholders = enablePlaceholders;
                return this;
            }

            public Builder setInitialLoadSizeHint(int initialLoadSizeHint) {
                this.initialLoadSizeHint = initialLoadSizeHint;
                return this;
            }

            public Config build() {
                if (pageSize < 1) {
                    throw new IllegalArgumentException("Page size must be a positive number");
                }
                // The library also throws when placeholders are off and the prefetch distance is
                // 0; that check is missing here.
                return new Config(pageSize, prefetchDistance < 0 ? pageSize : prefetchDistance,
                        enablePlaceholders, initialLoadSizeHint < 0 ? pageSize * 3 : initialLoadSizeHint);
            }
        }
    }

    /** Told when a page has been appended. */
    interface Listener {
        void onPageAppended();
    }

    private final List<T> items = new ArrayList<>();
    private final PageKeyedDataSource<Object, T> dataSource;
    private final Config config;
    private final Listener listener;
    private Object nextKey;
    private boolean loading;

    @SuppressWarnings("unchecked")
    PagedList(PageKeyedDataSource<?, T> dataSource, Config config, Listener listener) {
        this.dataSource = (PageKeyedDataSource<Object, T>) dataSource;
        this.config = config;
        this.listener = listener;
    }

    /** Loads the first page; the next ones follow as items near the end are read. */
    void loadInitial() {
        loading = true;
        dataSource.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(config.initialLoadSizeHint,
                config.enablePlaceholders), new PageKeyedDataSource.LoadInitialCallback<Object, T>() {
                    @Override
                    public void onResult(List<T> data, Object previousPageKey, Object nextPageKey) {
                        // previousPageKey is dropped and loadBefore is never called; the library
                        // loads earlier pages when items near the start are read.
                        appendPage(data, nextPageKey);
                    }
                });
    }

    private void loadAfter() {
        loading = true;
        dataSource.loadAfter(new PageKeyedDataSource.LoadParams<>(nextKey, config.pageSize),
                new PageKeyedDataSource.LoadCallback<Object, T>() {
                    @Override
                    public void onResult(List<T> data, Object adjacentPageKey) {
                        appendPage(data, adjacentPageKey);
                    }
                });
    }

    private void appendPage(List<T> data, Object key) {
        items.addAll(data);
        nextKey = key;
        loading = false;
        listener.onPageAppended();
    }

    @Override
    public T get(int index) {
        T item = items.get(index);
        // Here get starts the next load itself; in the library get only reads, and loadAround,
        // called by the adapter, triggers loading.
        if (!loading && nextKey != null && index >= items.size() - 1 - config.prefetchDistance) {
            loadAfter();
        }
        return item;
    }

    @Override
    public int size() {
        return items.size();
    }

    public Config getConfig() {
        return config;
    }
}
