package io.realm.internal;

/**
 * Stand-in for Realm's Row (see io.realm.RealmModel): one row of a {@link Table}, read and written
 * cell by cell.
 */
public final class Row {

    private final Table table;
    private final long index;

    Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    /** The row's index in its table. */
    public long getIndex() {
        return index;
    }

    /** The string in column {@code column}. */
    public String getString(long column) {
        return (String) table.get(column, index);
    }

    /** The integer in column {@code column}. */
    public long getLong(long column) {
        Object value = table.get(column, index);
        return value != null ? (Long) value : 0L;
    }

    /** The boolean in column {@code column}. */
    public boolean getBoolean(long column) {
        Object value = table.get(column, index);
        return value != null && (Boolean) value;
    }

    /** The links of list column {@code column}. */
    public LinkView getLinkList(long column) {
        return table.linkView(column, index);
    }

    public void setLong(long column, long value) {
        table.set(column, index, value);
    }

    public void setString(long column, String value) {
        table.set(column, index, value);
    }

    public void setBoolean(long column, boolean value) {
        table.set(column, index, value);
    }

    /** Sets column {@code column} to null. */
    public void setNull(long column) {
        table.set(column, index, null);
    }
}
