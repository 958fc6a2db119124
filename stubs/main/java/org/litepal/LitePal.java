/*
 * Stand-in for LitePal (an AAR ORM): a small working replacement over SQLite for the calls the
 * project makes. A model class maps to a table named after it, one column per field.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores each model class in a table named after its lowercased simple name, with an autoincrement
 * id and one column per instance field; the database opens lazily and each table is created the
 * first time its class is used.
 */
public class LitePal {
    private static Context sContext;
    private static SQLiteDatabase sDatabase;
    private static final Set<Class<?>> sTables = new HashSet<>();

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().findFirst(modelClass);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return database(modelClass).delete(table(modelClass), where, args);
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /**
     * The persisted fields of a model: its own and its parents' instance fields up to LitePalSupport.
     */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static synchronized SQLiteDatabase database(Class<?> modelClass) {
        if (sDatabase == null) {
            Context context = sContext != null ? sContext : currentApplication();
            // The database is always litepal.db with no version, unlike LitePal, which takes its
            // name and version from litepal.xml and upgrades tables when the version rises.
            sDatabase = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        // A table is made once with CREATE TABLE IF NOT EXISTS and never altered, so a field added
        // after the table exists gets no column.
        if (sTables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                Class<?> type = field.getType();
                String sqlType = type == String.class ? "TEXT"
                        : (type == double.class || type == float.class || type == Double.class || type == Float.class) ? "REAL"
                        : "INTEGER";
                sql.append(", ").append(field.getName()).append(' ').append(sqlType);
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.unique()) {
                    sql.append(" UNIQUE");
                }
            }
            sDatabase.execSQL(sql.append(')').toString());
        }
        return sDatabase;
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("LitePal is not initialized", e);
        }
    }

    static <T> T read(Class<T> modelClass, Cursor cursor) throws Exception {
        Constructor<?> ctor = modelClass.getDeclaredConstructors()[0];
        for (Constructor<?> c : modelClass.getDeclaredConstructors()) {
            if (c.getParameterTypes().length < ctor.getParameterTypes().length) {
                ctor = c;
            }
        }
        Class<?>[] types = ctor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i] == String.class ? "" : types[i] == boolean.class ? false
                    : types[i] == long.class ? 0L : types[i] == int.class ? 0
                    : types[i] == double.class ? 0d : types[i] == float.class ? 0f : null;
        }
        ctor.setAccessible(true);
        @SuppressWarnings("unchecked") T model = (T) ctor.newInstance(args);
        // Only String, boolean, long, int, double and float fields and their boxed forms are read
        // back; a field of any other type keeps the constructor's value.
        for (Field field : columns(modelClass)) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0) {
                continue;
            }
            Class<?> type = field.getType();
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(model, null);
                }
            } else if (type == String.class) {
                field.set(model, cursor.getString(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(model, cursor.getLong(index) != 0);
            } else if (type == long.class || type == Long.class) {
                field.set(model, cursor.getLong(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(model, cursor.getInt(index));
            } else if (type == double.class || type == Double.class) {
                field.set(model, cursor.getDouble(index));
            } else if (type == float.class || type == Float.class) {
                field.set(model, cursor.getFloat(index));
            }
        }
        Field id = LitePalSupport.class.getDeclaredField("baseObjId");
        id.setAccessible(true);
        id.set(model, cursor.getLong(cursor.getColumnIndex("id")));
        return model;
    }
}
