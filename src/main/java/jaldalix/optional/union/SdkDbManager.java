/*
 * Builds the plugin's Room database once per process and hands it out through a lazily created
 * singleton. The constructor wraps the app context obtained from the core data service, passes it
 * to a helper class found by reflection, then opens union_sdk.db with the chained migrations.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.base.db.SdkDatabase;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.persistence.room.Room;

public class SdkDbManager {

    public static String DB_NAME = "union_sdk.db";
    private SdkDatabase database;

    private SdkDbManager() {
        ICoreDataService coreDataService = (ICoreDataService) ServiceManager.getService(ICoreDataService.class);
        Context appContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(coreDataService.getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        try {
            // A failure to find or invoke this helper is logged and ignored, so the database is
            // still built.
            Class<?> toastClass = ZeusTransformUtils.forName("com.bytedance.ttgame.tob.gradle.room.ToastUtil", "jaldalix.plugin.union");
            toastClass.getDeclaredMethod("setContext", Context.class).invoke(null, appContext);
        } catch (Exception e) {
            ALogger.e("SdkDbManager", "Failed to invoke ToastUtil#setContext() for room_helper", e);
        }
        // Migrations step through versions 1 to 7; any upgrade path they do not cover falls back
        // to dropping and recreating the tables, losing stored rows.
        database = (SdkDatabase) ZeusTransformUtils.preCheckCast(Room.databaseBuilder(appContext,
                SdkDatabase.class, DB_NAME)
                .addMigrations(SdkDatabase.MIGRATION_1_2)
                .addMigrations(SdkDatabase.MIGRATION_2_3)
                .addMigrations(SdkDatabase.MIGRATION_3_4)
                .addMigrations(SdkDatabase.MIGRATION_4_5)
                .addMigrations(SdkDatabase.MIGRATION_5_6)
                .addMigrations(SdkDatabase.MIGRATION_6_7)
                .fallbackToDestructiveMigration()
                .build(), SdkDatabase.class, "jaldalix.plugin.union");
    }

    /**
     * Double-checked locking on the volatile instance field means the constructor, and so the
     * database build, runs at most once even with concurrent first calls.
     */
    public static SdkDbManager getInstance() {
        if (instance == null) {
            synchronized (SdkDbManager.class) {
                if (instance == null) {
                    instance = new SdkDbManager();
                }
            }
        }
        return instance;
    }

    public SdkDatabase getDatabase() {
        return database;
    }

    private static volatile SdkDbManager instance;
}
