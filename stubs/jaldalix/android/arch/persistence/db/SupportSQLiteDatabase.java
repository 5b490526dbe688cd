/* Stand-in for the renamed Android architecture library (arch.persistence.db.SupportSQLiteDatabase):
 * the database handed to a Room Migration and to RoomDatabase.createAllTables, over a plain
 * android.database.sqlite.SQLiteDatabase. */
package jaldalix.android.arch.persistence.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SupportSQLiteDatabase {

    private final SQLiteDatabase database;

    public SupportSQLiteDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    public Cursor query(String sql, Object[] bindArgs) {
        String[] args = new String[bindArgs == null ? 0 : bindArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = bindArgs[i] == null ? null : String.valueOf(bindArgs[i]);
        }
        return database.rawQuery(sql, args);
    }
}
