/*
 * Working replacement for ActiveAndroid's From: the where clause (with bound arguments), order
 * and limit of a Select or Delete, run as SQL on the model's table; a Select's rows come back as
 * model objects.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final TableInfo table;
    private final boolean delete;
    private String where;
    private final List<String> arguments = new ArrayList<>();
    private String orderBy;
    private Integer limit;

    From(Class<? extends Model> type, boolean delete) {
        this.table = TableInfo.of(type);
        this.delete = delete;
    }

    /**
     * Further calls are joined with AND.
     */
    public From where(String clause, Object... args) {
        where = where == null ? "(" + clause + ")" : where + " AND (" + clause + ")";
        for (Object arg : args) {
            arguments.add(arg == null ? null : String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * A Select returns the matching rows; a Delete removes them and returns an empty list.
     */
    public <T extends Model> List<T> execute() {
        final SQLiteDatabase db = ActiveAndroid.getDatabase();
        final String[] args = arguments.toArray(new String[0]);
        final String tableName = "\"" + table.getName() + "\"";
        final List<T> result = new ArrayList<>();
        if (delete) {
            db.delete(tableName, where, args);
            // A Delete returns an empty list here, where ActiveAndroid's From returns null;
            // executeSingle is absent.
            return result;
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        try (Cursor cursor = db.rawQuery(sql.toString(), args)) {
            while (cursor.moveToNext()) {
                result.add(table.<T>load(cursor));
            }
        }
        return result;
    }
}
