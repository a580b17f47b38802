/*
 * Working replacement for ActiveAndroid's Model: a row of the table that the subclass's @Table
 * names; save() inserts it (or updates it once it has a row id) on the platform SQLite database.
 */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long id;

    protected Model() {
        // The table is created on first use of its model class.
        TableInfo.of(getClass());
    }

    final void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the row id, or null when the row could not be stored (for example a duplicate of a
     * unique column, which the database rejects).
     */
    public final Long save() {
        final TableInfo info = TableInfo.of(getClass());
        final SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (id == null) {
            long rowId = db.insert("\"" + info.getName() + "\"", null, info.toValues(this));
            // A failed insert leaves id null; ActiveAndroid stores the -1.
            if (rowId != -1) {
                id = rowId;
            }
        } else {
            db.update("\"" + info.getName() + "\"", info.toValues(this), TableInfo.ID_COLUMN + " = ?",
                    new String[] {String.valueOf(id)});
        }
        return id;
    }
}
