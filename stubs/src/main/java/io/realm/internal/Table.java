package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm's Table (see io.realm.RealmModel): a table in memory, with typed columns (a
 * list column links to rows of a target table), rows of cells, an optional primary-key column and
 * search indexes. Each table has a handle, like the native pointer of the real one, for the static
 * {@code native*} calls of the generated proxies.
 */
public final class Table {

    /** Primary-key column of a table that has none. */
    public static final long NO_PRIMARY_KEY = -2;

    private static final Map<Long, Table> BY_HANDLE = new HashMap<>();
    private static long nextHandle = 1;

    private final String name;
    private final List<String> columnNames = new ArrayList<>();
    private final List<RealmFieldType> columnTypes = new ArrayList<>();
    private final List<Boolean> nullable = new ArrayList<>();
    private final List<Boolean> indexed = new ArrayList<>();
    private final List<Table> linkTargets = new ArrayList<>();
    private final List<Object[]> rows = new ArrayList<>();
    private long primaryKey = NO_PRIMARY_KEY;
    private final long handle;

    Table(String name) {
        this.name = name;
        synchronized (BY_HANDLE) {
            handle = nextHandle++;
            BY_HANDLE.put(handle, this);
        }
    }

    private static Table of(long handle) {
        synchronized (BY_HANDLE) {
            return BY_HANDLE.get(handle);
        }
    }

    public long getNativePtr() {
        return handle;
    }

    /** The table's name. */
    public String getName() {
        return name;
    }

    /** Number of columns. */
    public synchronized long getColumnCount() {
        return columnNames.size();
    }

    /** Name of column {@code column}. */
    public synchronized String getColumnName(long column) {
        return columnNames.get((int) column);
    }

    /** Type of column {@code column}. */
    public synchronized RealmFieldType getColumnType(long column) {
        return columnTypes.get((int) column);
    }

    /** Index of the column called {@code columnName}, or -1. */
    public synchronized long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    /** Whether column {@code column} may hold null. */
    public synchronized boolean isColumnNullable(long column) {
        return nullable.get((int) column);
    }

    /** Whether column {@code column} has a search index. */
    public synchronized boolean hasSearchIndex(long column) {
        return indexed.get((int) column);
    }

    /** Whether the table has a primary key. */
    public synchronized boolean hasPrimaryKey() {
        return primaryKey != NO_PRIMARY_KEY;
    }

    /** The primary-key column, or {@link #NO_PRIMARY_KEY}. */
    public synchronized long getPrimaryKey() {
        return primaryKey;
    }

    /** The table that list column {@code column} links to. */
    public synchronized Table getLinkTarget(long column) {
        return linkTargets.get((int) column);
    }

    /** Whether {@code other} has this table's schema; in the stand-in, whether it is this table. */
    public boolean hasSameSchema(Table other) {
        return other == this;
    }

    /** Adds a column; answers its index. */
    public synchronized long addColumn(RealmFieldType type, String columnName, boolean isNullable) {
        return addColumn(type, columnName, isNullable, null);
    }

    /** Adds a list column linking to rows of {@code target}; answers its index. */
    public synchronized long addColumnLink(String columnName, Table target) {
        return addColumn(RealmFieldType.LIST, columnName, false, target);
    }

    private long addColumn(RealmFieldType type, String columnName, boolean isNullable, Table target) {
        columnNames.add(columnName);
        columnTypes.add(type);
        nullable.add(isNullable);
        indexed.add(false);
        linkTargets.add(target);
        for (int i = 0; i < rows.size(); i++) {
            rows.set(i, Arrays.copyOf(rows.get(i), columnNames.size()));
        }
        return columnNames.size() - 1;
    }

    public synchronized void addSearchIndex(long column) {
        indexed.set((int) column, true);
    }

    public synchronized void setPrimaryKey(long column) {
        primaryKey = column;
        indexed.set((int) column, true);
    }

    /** Adds a row of empty cells; answers its index. */
    public synchronized long addEmptyRow() {
        rows.add(new Object[columnNames.size()]);
        return rows.size() - 1;
    }

    public synchronized long size() {
        return rows.size();
    }

    /** Row {@code row}. */
    public Row getUncheckedRow(long row) {
        return new Row(this, row);
    }

    synchronized Object get(long column, long row) {
        return rows.get((int) row)[(int) column];
    }

    synchronized void set(long column, long row, Object value) {
        if (value == null && !nullable.get((int) column)) {
            throw new IllegalArgumentException("Column '" + columnNames.get((int) column) + "' does not take null");
        }
        rows.get((int) row)[(int) column] = value;
    }

    synchronized LinkView linkView(long column, long row) {
        Object[] cells = rows.get((int) row);
        if (cells[(int) column] == null) {
            cells[(int) column] = new LinkView(linkTargets.get((int) column));
        }
        return (LinkView) cells[(int) column];
    }

    /** First row whose cell in {@code column} equals {@code value}, or -1. */
    public synchronized long findFirst(long column, Object value) {
        for (int i = 0; i < rows.size(); i++) {
            Object cell = rows.get(i)[(int) column];
            if (value == null ? cell == null : value.equals(cell)) {
                return i;
            }
        }
        return -1;
    }

    /** First row whose cell in {@code column} is null, or -1. */
    public long findFirstNull(long column) {
        return findFirst(column, null);
    }

    /** First row whose string in {@code column} is {@code value}, or -1. */
    public long findFirstString(long column, String value) {
        return findFirst(column, value);
    }

    public void setLong(long column, long row, long value, boolean isDefault) {
        set(column, row, value);
    }

    public void setString(long column, long row, String value, boolean isDefault) {
        set(column, row, value);
    }

    public void setBoolean(long column, long row, boolean value, boolean isDefault) {
        set(column, row, value);
    }

    /** Sets the cell to null. */
    public void setNull(long column, long row, boolean isDefault) {
        set(column, row, null);
    }

    public static long nativeFindFirstNull(long handle, long column) {
        return of(handle).findFirstNull(column);
    }

    public static long nativeFindFirstString(long handle, long column, String value) {
        return of(handle).findFirstString(column, value);
    }

    public static void nativeSetLong(long handle, long column, long row, long value, boolean isDefault) {
        of(handle).set(column, row, value);
    }

    public static void nativeSetString(long handle, long column, long row, String value, boolean isDefault) {
        of(handle).set(column, row, value);
    }

    public static void nativeSetBoolean(long handle, long column, long row, boolean value, boolean isDefault) {
        of(handle).set(column, row, value);
    }

    public static void nativeSetNull(long handle, long column, long row, boolean isDefault) {
        of(handle).set(column, row, null);
    }

    /** Handle of the links of list column {@code column} in row {@code row}. */
    public static long nativeGetLinkView(long handle, long column, long row) {
        return of(handle).linkView(column, row).handle();
    }
}
