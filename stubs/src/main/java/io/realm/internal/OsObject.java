package io.realm.internal;

/**
 * Stand-in for Realm's OsObject (see io.realm.RealmModel): makes the row of a new object.
 */
public final class OsObject {

    private OsObject() {
    }

    /** Adds an empty row; answers its index. */
    public static long createRow(SharedRealm sharedRealm, Table table) {
        return table.addEmptyRow();
    }

    /** Adds a row with primary key {@code primaryKey}; a key already taken is refused. */
    public static long createRowWithPrimaryKey(SharedRealm sharedRealm, Table table, Object primaryKey) {
        long column = table.getPrimaryKey();
        long existing = primaryKey == null ? table.findFirstNull(column) : table.findFirst(column, primaryKey);
        if (existing != -1) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKey);
        }
        long row = table.addEmptyRow();
        table.set(column, row, primaryKey);
        return row;
    }
}
