/*
 * The SDK's database (union_sdk.db, schema version 7): the cloud configuration row and the stored
 * accounts. SdkDbManager builds it through Room with the migrations below; each migration brings
 * the tables of the older version to the current columns and keeps their rows. The DAOs work on
 * SQLite with values as parameters, and every write makes the observed queries run again.
 */
package com.bytedance.ttgame.tob.optional.union.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.persistence.db.SupportSQLiteDatabase;
import jaldalix.android.arch.persistence.room.Database;
import jaldalix.android.arch.persistence.room.RoomDatabase;
import jaldalix.android.arch.persistence.room.migration.Migration;
import jaldalix.optional.union.RequestCloudDao;
import jaldalix.optional.union.UserInfoDao;

/**
 * Version 7 is the end version of the last migration below.
 */
@Database(entities = {RequestCloudData.class, UserInfoData.class}, version = 7, exportSchema = false)
public class SdkDatabase extends RoomDatabase {
    // The cloud table is keyed by id, and the DAO reads only id 1.
    static final EntityTable<RequestCloudData> CLOUD_TABLE =
            new EntityTable<>("request_cloud_data", RequestCloudData.class, "id");
    // The user table is keyed by userId, so one row is stored per account.
    static final EntityTable<UserInfoData> USER_TABLE =
            new EntityTable<>("user_info", UserInfoData.class, "userId");

    // Every step runs the same upgrade. A database at version 3 goes through 3→4, 4→5, 5→6 and
    // 6→7. The first step creates and adds what is needed, and the later ones find nothing to add.
    public static final Migration MIGRATION_1_2 = new UpgradeMigration(1, 2);
    public static final Migration MIGRATION_2_3 = new UpgradeMigration(2, 3);
    public static final Migration MIGRATION_3_4 = new UpgradeMigration(3, 4);
    public static final Migration MIGRATION_4_5 = new UpgradeMigration(4, 5);
    public static final Migration MIGRATION_5_6 = new UpgradeMigration(5, 6);
    public static final Migration MIGRATION_6_7 = new UpgradeMigration(6, 7);

    // CopyOnWriteArraySet lets notifyChanged iterate while observers are added or removed on other
    // threads. Being a set, it runs a QueryLiveData added twice only once.
    private final Set<Runnable> changeObservers = new CopyOnWriteArraySet<>();
    private RequestCloudDao requestCloudDao;
    private UserInfoDao userInfoDao;

    @Override
    protected void createAllTables(SupportSQLiteDatabase database) {
        // Tables are built from the entity fields by EntityTable, the same definitions the
        // migrations bring older tables to.
        CLOUD_TABLE.create(database);
        USER_TABLE.create(database);
    }

    // Synchronized and lazy, so each database hands out a single DAO instance.
    public synchronized RequestCloudDao requestCloudDao() {
        if (requestCloudDao == null) {
            requestCloudDao = new RequestCloudDao() {
                @Override
                public void insert(RequestCloudData requestCloudData) {
                    CLOUD_TABLE.replace(db(), requestCloudData);
                    // Runs after the write, so observers that re-query see the new row.
                    notifyChanged();
                }

                @Override
                public LiveData<RequestCloudData> getLiveData() {
                    return new QueryLiveData<>(SdkDatabase.this, new Callable<RequestCloudData>() {
                        @Override
                        public RequestCloudData call() {
                            List<RequestCloudData> rows = CLOUD_TABLE.query(db(),
                                    "SELECT * FROM `request_cloud_data` WHERE `id` = ?", "1");
                            // Gives null when no cloud row has been stored yet.
                            return rows.isEmpty() ? null : rows.get(0);
                        }
                    });
                }
            };
        }
        return requestCloudDao;
    }

    public synchronized UserInfoDao loadUserInfoDao() {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao() {
                @Override
                public LiveData<List<UserInfoData>> loadAll() {
                    return new QueryLiveData<>(SdkDatabase.this, new Callable<List<UserInfoData>>() {
                        @Override
                        public List<UserInfoData> call() {
                            // Newest login first. Rows with no login time have 0 and come last.
                            return USER_TABLE.query(db(), "SELECT * FROM `user_info` ORDER BY `loginTime` DESC");
                        }
                    });
                }

                @Override
                public void insert(UserInfoData userInfoData) {
                    USER_TABLE.replace(db(), userInfoData);
                    notifyChanged();
                }

                @Override
                public int delete(UserInfoData userInfoData) {
                    // The userId is bound as a parameter. Observers are notified even when no row
                    // matched and count is 0.
                    int count = db().delete("user_info", "userId = ?",
                            new String[]{String.valueOf(userInfoData.userId)});
                    notifyChanged();
                    return count;
                }
            };
        }
        return userInfoDao;
    }

    private SQLiteDatabase db() {
        // The writable database is used for reads as well as writes.
        return getOpenHelper().getWritableDatabase();
    }

    void addChangeObserver(Runnable observer) {
        changeObservers.add(observer);
    }

    void removeChangeObserver(Runnable observer) {
        changeObservers.remove(observer);
    }

    // Runs on the writer's thread. Each QueryLiveData observer only schedules its query on the
    // disk thread, so this returns without waiting for the queries.
    private void notifyChanged() {
        for (Runnable observer : changeObservers) {
            observer.run();
        }
    }

    private static class UpgradeMigration extends Migration {
        UpgradeMigration(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Both tables are checked on every step, whichever table the version change touched.
            CLOUD_TABLE.upgrade(database);
            USER_TABLE.upgrade(database);
        }
    }
}
