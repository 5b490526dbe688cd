/*
 * The result of a database query observed through LiveData: while it has observers, it runs the
 * query on the disk thread when it becomes active and again after every change of the database,
 * and posts the result (null when the query finds nothing or fails).
 */
package com.bytedance.ttgame.tob.optional.union.base.db;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;

import java.util.concurrent.Callable;

import jaldalix.android.arch.lifecycle.LiveData;

class QueryLiveData<T> extends LiveData<T> implements Runnable {
    private final SdkDatabase database;
    private final Callable<T> query;

    QueryLiveData(SdkDatabase database, Callable<T> query) {
        this.database = database;
        this.query = query;
    }

    @Override
    protected void onActive() {
        database.addChangeObserver(this);
        run();
    }

    @Override
    protected void onInactive() {
        database.removeChangeObserver(this);
    }

    @Override
    public void run() {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = query.call();
                } catch (Exception e) {
                    ALogger.e("SdkDatabase", "query failed", e);
                }
                postValue(result);
            }
        });
    }
}
