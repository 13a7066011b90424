package io.realm.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm's LinkView (see io.realm.RealmModel): the cell of a list column, the indices
 * of the rows it links to in its target table, in order. Each has a handle, like the native
 * pointers of the real one, for the static calls of the generated proxies.
 */
public final class LinkView {

    private static final Map<Long, LinkView> BY_HANDLE = new HashMap<>();
    private static long nextHandle = 1;

    private final Table target;
    private final List<Long> rows = new ArrayList<>();
    private final long handle;

    LinkView(Table target) {
        this.target = target;
        synchronized (BY_HANDLE) {
            handle = nextHandle++;
            BY_HANDLE.put(handle, this);
        }
    }

    static LinkView of(long handle) {
        synchronized (BY_HANDLE) {
            return BY_HANDLE.get(handle);
        }
    }

    long handle() {
        return handle;
    }

    public Table getTargetTable() {
        return target;
    }

    public List<Long> getRows() {
        return rows;
    }

    /** Removes all links. */
    public void clear() {
        rows.clear();
    }

    /** Links the target row {@code rowIndex}, at the end. */
    public void add(long rowIndex) {
        rows.add(rowIndex);
    }

    public static void nativeClear(long handle) {
        of(handle).clear();
    }

    public static void nativeAdd(long handle, long rowIndex) {
        of(handle).add(rowIndex);
    }
}
