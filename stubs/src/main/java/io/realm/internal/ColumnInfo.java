package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmMigrationNeededException;

/**
 * Stand-in for Realm's ColumnInfo (see io.realm.RealmModel): the column indices of a class's
 * fields in its table. The generated proxies subclass it, one field per column, and say how to
 * copy it.
 */
public abstract class ColumnInfo {

    protected ColumnInfo(int columnCount) {
    }

    /** Starts a copy of {@code src}; the subclass copies the indices. */
    protected ColumnInfo(ColumnInfo src, boolean mutable) {
    }

    /** The index of the column {@code columnName}, which must exist with {@code type}. */
    protected final long addColumnDetails(Table table, String columnName, RealmFieldType type) {
        long column = table.getColumnIndex(columnName);
        if (column < 0 || table.getColumnType(column) != type) {
            throw new RealmMigrationNeededException(null, "Missing field '" + columnName + "' of type " + type
                    + " in table " + table.getName());
        }
        return column;
    }

    /** A copy of this column info. */
    protected abstract ColumnInfo copy(boolean mutable);

    /** Copies the column indices of {@code src} into {@code dst}. */
    protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
