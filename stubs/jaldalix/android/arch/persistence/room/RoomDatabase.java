/* Stand-in for the renamed Android architecture library (arch.persistence.room.RoomDatabase): a
 * database over SQLite. Room's code generator is not run, so the project's database class does its
 * part: it is annotated @Database(version = N), creates the tables of version N in createAllTables,
 * and returns its own DAO implementations, which work on getOpenHelper()'s SQLiteDatabase with
 * values as parameters. The builder instantiates the class (or a concrete "<Class>_Impl" next to
 * it); opening an older file runs the added migrations step by step, and where no path exists,
 * fallbackToDestructiveMigration drops every table and creates them anew. */
package jaldalix.android.arch.persistence.room;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import jaldalix.android.arch.persistence.db.SupportSQLiteDatabase;
import jaldalix.android.arch.persistence.room.migration.Migration;

public abstract class RoomDatabase {

    private SQLiteOpenHelper openHelper;

    /** Creates every table of the current schema version on a new database file. */
    protected abstract void createAllTables(SupportSQLiteDatabase database);

    public SQLiteOpenHelper getOpenHelper() {
        return openHelper;
    }

    public void close() {
        openHelper.close();
    }

    private void open(Context context, String name, int version, final List<Migration> migrations,
            final boolean destructive) {
        // No schema identity hash is stored or checked; the library throws when an opened schema
        // does not match.
        openHelper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createAllTables(new SupportSQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                migrate(db, oldVersion, newVersion, migrations, destructive);
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // A downgrade has from above to, so no step is found: the tables are dropped and
                // recreated when destructive, else this throws; the library can apply migrations
                // whose start exceeds their end.
                migrate(db, oldVersion, newVersion, migrations, destructive);
            }
        };
    }

    private void migrate(SQLiteDatabase db, int from, int to, List<Migration> migrations, boolean destructive) {
        List<Migration> path = new ArrayList<>();
        int version = from;
        while (version < to) {
            Migration step = null;
            for (Migration migration : migrations) {
                // When two migrations share a start and an end, the first added wins here; the
                // library keeps the one added last.
                if (migration.startVersion == version && migration.endVersion <= to
                        && (step == null || migration.endVersion > step.endVersion)) {
                    step = migration;
                }
            }
            if (step == null) {
                break;
            }
            path.add(step);
            version = step.endVersion;
        }
        if (version == to) {
            SupportSQLiteDatabase database = new SupportSQLiteDatabase(db);
            for (Migration migration : path) {
                migration.migrate(database);
            }
            return;
        }
        if (!destructive) {
            throw new IllegalStateException("A migration from " + from + " to " + to + " is necessary.");
        }
        List<String> tables = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
        createAllTables(new SupportSQLiteDatabase(db));
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context context;
        private final Class<T> klass;
        private final String name;
        private final List<Migration> migrations = new ArrayList<>();
        private boolean destructive;

        Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        public Builder<T> addMigrations(Migration... migrations) {
            for (Migration migration : migrations) {
                this.migrations.add(migration);
            }
            return this;
        }

        public Builder<T> fallbackToDestructiveMigration() {
            destructive = true;
            return this;
        }

        public T build() {
            Database database = klass.getAnnotation(Database.class);
            if (database == null) {
                throw new IllegalArgumentException(klass + " is not annotated with @Database");
            }
            T db = klass.cast(newInstance());
            ((RoomDatabase) db).open(context, name, database.version(), migrations, destructive);
            return db;
        }

        private Object newInstance() {
            Class<?> target = klass;
            // A concrete class is created as it stands; the library always loads the generated
            // _Impl class.
            if (Modifier.isAbstract(klass.getModifiers())) {
                try {
                    target = Class.forName(klass.getName() + "_Impl", true, klass.getClassLoader());
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException("cannot find implementation for " + klass.getName(), e);
                }
            }
            try {
                Constructor<?> constructor = target.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot create " + target.getName(), e);
            }
        }
    }
}
