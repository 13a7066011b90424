package io.realm.internal;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Realm's SharedRealm (see io.realm.RealmModel): the tables of one Realm file, by
 * name, kept in memory and shared by all instances open on that path.
 */
public final class SharedRealm {

    private static final Map<String, SharedRealm> BY_PATH = new HashMap<>();

    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<>();

    private SharedRealm(String path) {
        this.path = path;
    }

    /** The tables stored at {@code path}. */
    public static SharedRealm getInstance(String path) {
        synchronized (BY_PATH) {
            SharedRealm shared = BY_PATH.get(path);
            if (shared == null) {
                shared = new SharedRealm(path);
                BY_PATH.put(path, shared);
            }
            return shared;
        }
    }

    /** Whether a table called {@code name} exists. */
    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** The table called {@code name}, made empty when missing. */
    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(name);
            tables.put(name, table);
        }
        return table;
    }

    /** The Realm's path. */
    public String getPath() {
        return path;
    }
}
