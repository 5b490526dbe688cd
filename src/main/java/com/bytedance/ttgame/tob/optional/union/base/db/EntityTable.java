/*
 * Maps an entity class onto one SQLite table: one column per public field (numbers and booleans as
 * INTEGER, strings as TEXT, lists as JSON text), the named field as primary key. It creates the
 * table, adds the columns an older table lacks, and turns rows into objects and back; values always
 * travel as parameters.
 */
package com.bytedance.ttgame.tob.optional.union.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jaldalix.android.arch.persistence.db.SupportSQLiteDatabase;

/**
 * Each instance is tied to one table and one class. The field list is fixed when the instance is
 * built, and every method below works from it.
 */
class EntityTable<T> {
    private static final Gson GSON = new Gson();

    final String name;
    private final Class<T> type;
    private final String key;
    private final List<Field> fields = new ArrayList<>();

    EntityTable(String name, Class<T> type, String key) {
        this.name = name;
        this.type = type;
        this.key = key;
        // Class.getFields returns public fields, inherited ones included, in no set order. That
        // order decides the column order in CREATE TABLE. Reads and writes go by column name, so
        // the order does not change the mapping.
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
    }

    /**
     * Only the primitives long, int and boolean become INTEGER. Everything else is TEXT: wrappers,
     * String, lists and nested objects. For example, boolean isBound is INTEGER and List<Integer>
     * loginList is TEXT.
     */
    private static String sqlType(Field field) {
        Class<?> c = field.getType();
        return c == long.class || c == int.class || c == boolean.class ? "INTEGER" : "TEXT";
    }

    /**
     * The key field gets PRIMARY KEY NOT NULL. Other INTEGER columns get NOT NULL DEFAULT 0, for
     * example "`loginTime` INTEGER NOT NULL DEFAULT 0". SQLite needs that default for ADD COLUMN
     * NOT NULL on a table that already has rows. TEXT columns stay nullable.
     */
    private String columnDef(Field field) {
        String def = "`" + field.getName() + "` " + sqlType(field);
        if (field.getName().equals(key)) {
            return def + " PRIMARY KEY NOT NULL";
        }
        return sqlType(field).equals("INTEGER") ? def + " NOT NULL DEFAULT 0" : def;
    }

    void create(SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets upgrade call this on a database where the table already exists,
        // without an error.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `" + name + "` (");
        for (int i = 0; i < fields.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(columnDef(fields.get(i)));
        }
        db.execSQL(sql.append(")").toString());
    }

    /** Brings a table of an older schema to this one, keeping its rows. */
    void upgrade(SupportSQLiteDatabase db) {
        create(db);
        Set<String> present = new HashSet<>();
        Cursor cursor = db.query("PRAGMA table_info(`" + name + "`)", null);
        try {
            while (cursor.moveToNext()) {
                present.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        } finally {
            cursor.close();
        }
        // Columns are only added. A column no longer in the class stays, and the type of an
        // existing column is never changed.
        for (Field field : fields) {
            if (!present.contains(field.getName())) {
                db.execSQL("ALTER TABLE `" + name + "` ADD COLUMN " + columnDef(field));
            }
        }
    }

    /**
     * For example, isBound true becomes 1, userId becomes a long, and loginList [1, 2] becomes the
     * JSON text "[1,2]". A null field becomes SQL NULL.
     */
    ContentValues toValues(T item) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(item);
                String column = field.getName();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else {
                    values.put(column, GSON.toJson(value));
                }
            }
        } catch (IllegalAccessException e) {
            // The reflective failure becomes an unchecked exception, so callers such as replace
            // need not declare it.
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * The class needs a no-argument constructor. A column that is missing or NULL is skipped, so
     * the field keeps its default: 0, false or null.
     */
    T fromCursor(Cursor cursor) {
        try {
            T item = type.getDeclaredConstructor().newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> c = field.getType();
                if (c == long.class) {
                    field.setLong(item, cursor.getLong(index));
                } else if (c == int.class) {
                    field.setInt(item, cursor.getInt(index));
                } else if (c == boolean.class) {
                    field.setBoolean(item, cursor.getInt(index) != 0);
                } else if (c == String.class) {
                    field.set(item, cursor.getString(index));
                } else {
                    // Passes the generic type, so a List<Integer> comes back with Integer elements
                    // rather than Gson's default number type.
                    field.set(item, GSON.fromJson(cursor.getString(index), field.getGenericType()));
                }
            }
            return item;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of a query whose values are given as parameters. */
    List<T> query(SQLiteDatabase db, String sql, String... args) {
        List<T> items = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                items.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * With CONFLICT_REPLACE, a row with the same primary key is removed and this one is inserted
     * in its place. SQLiteDatabase returns the new row id, or -1 on error.
     */
    long replace(SQLiteDatabase db, T item) {
        return db.insertWithOnConflict(name, null, toValues(item), SQLiteDatabase.CONFLICT_REPLACE);
    }
}
