/*
 * Stand-in for LitePal (an AAR ORM): a small working replacement over SQLite for the calls the
 * project makes.
 */
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps a where clause with its arguments, an order and a limit, then runs one SQLite query and
 * builds one model per row through LitePal.read.
 */
public class FluentQuery {
    private String where;
    private String[] whereArgs;
    private String order;
    private String limit;

    public FluentQuery where(String... conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        whereArgs = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return this;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> models = new ArrayList<>();
        try (Cursor cursor = LitePal.database(modelClass).query(LitePal.table(modelClass), null, where, whereArgs,
                null, null, order, limit)) {
            while (cursor.moveToNext()) {
                models.add(LitePal.read(modelClass, cursor));
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return models;
    }

    public <T> T findFirst(Class<T> modelClass) {
        limit = "1";
        List<T> models = find(modelClass);
        return models.isEmpty() ? null : models.get(0);
    }
}
