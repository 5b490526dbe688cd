/* Stand-in for the renamed Android architecture library (arch.paging.LivePagedListBuilder): a
 * LiveData of a PagedList over a new DataSource from the factory. The first page is loaded when the
 * LiveData is first observed; the value is set again after each page. */
package jaldalix.android.arch.paging;

import jaldalix.android.arch.lifecycle.LiveData;

public class LivePagedListBuilder<Key, Value> {

    private final DataSource.Factory<Key, Value> factory;
    private final PagedList.Config config;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        this.factory = dataSourceFactory;
        this.config = config;
    }

    public LiveData<PagedList<Value>> build() {
        return new LiveData<PagedList<Value>>() {
            private PagedList<Value> list;

            @Override
            protected void onActive() {
                if (list != null) {
                    return;
                }
                list = new PagedList<>((PageKeyedDataSource<Key, Value>) factory.create(), config,
                        new PagedList.Listener() {
                            @Override
                            public void onPageAppended() {
                                postValue(list);
                            }
                        });
                list.loadInitial();
            }
        };
    }
}
