/*
 * Hand-builds an older database file at schema version 3 with one account row and one cloud-data
 * row, using plain SQLite outside the SDK. It then points the SDK's database manager at that file,
 * resets its singleton so the open behaves like a fresh start, and checks that both rows can still
 * be read through the DAOs afterwards.
 */
package com.bytedance.ttgame.tob.optional.union.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import host.PluginTest;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.optional.union.SdkDbManager;
import jaldalix.optional.union.UserInfoDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The SDK database: older files keep their rows through the migrations. */
public class SdkDatabaseTest extends PluginTest {

    /** Waits for a list query that holds the given number of rows. */
    private static List<UserInfoData> rows(UserInfoDao dao, int count) {
        // The live query can first deliver an empty or partial list, so the helper waits until a
        // list of exactly the expected size has arrived, not just the first one.
        LiveData<List<UserInfoData>> live = dao.loadAll();
        AtomicReference<List<UserInfoData>> result = new AtomicReference<>();
        live.observeForever(result::set);
        await(count + " rows", () -> result.get() != null && result.get().size() == count);
        return result.get();
    }

    @Test
    public void olderDatabaseKeepsItsRowsWhenOpened() throws Exception {
        String name = "old_union_sdk.db";
        // Plain SQLite is used so the file carries only the older tables and columns, with none of
        // the SDK's current schema.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
        old.execSQL("CREATE TABLE `user_info` (`userId` INTEGER PRIMARY KEY NOT NULL, `nickname` TEXT,"
                + " `token` TEXT, `loginTime` INTEGER NOT NULL DEFAULT 0)");
        old.execSQL("INSERT INTO `user_info` VALUES (7, 'old player', 'tok-7', 100)");
        old.execSQL("CREATE TABLE `request_cloud_data` (`id` INTEGER PRIMARY KEY NOT NULL, `logoUrl` TEXT)");
        old.execSQL("INSERT INTO `request_cloud_data` VALUES (1, 'https://logo.example/a.png')");
        // Version 3 is the starting point, so opening the file through the SDK has to run the
        // migrations from there up.
        old.setVersion(3);
        old.close();

        // the SDK opens its database file as on a new start
        SdkDbManager.DB_NAME = name;
        // Clearing the private singleton by reflection makes getInstance build a new manager that
        // reads the changed DB_NAME; otherwise an instance built earlier would keep its old file.
        Field instance = SdkDbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SdkDatabase db = SdkDbManager.getInstance().getDatabase();

        List<UserInfoData> users = rows(db.loadUserInfoDao(), 1);
        assertEquals(7L, users.get(0).userId);
        assertEquals("old player", users.get(0).nickname);
        assertEquals("tok-7", users.get(0).token);
        // The old table had no isBound or mobile columns, so the migrated row must read false and
        // null for them.
        assertFalse(users.get(0).isBound);
        assertNull(users.get(0).mobile);

        AtomicReference<Object> cloud = new AtomicReference<>();
        db.requestCloudDao().getLiveData().observeForever(cloud::set);
        await("cloud row", () -> cloud.get() != null);
        assertEquals("https://logo.example/a.png",
                ((com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData) cloud.get()).logoUrl);
    }
}
