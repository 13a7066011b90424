package io.realm;

import io.realm.internal.Table;

/**
 * Stand-in for Realm's RealmObjectSchema (see {@link RealmModel}): the fields of one class, as the
 * columns of its table.
 */
public final class RealmObjectSchema {

    private final Table table;

    RealmObjectSchema(Table table) {
        this.table = table;
    }

    /** Adds a field of {@code type}, maybe the primary key, maybe indexed, nullable unless required. */
    public RealmObjectSchema add(String fieldName, RealmFieldType type, boolean primaryKey, boolean indexed, boolean required) {
        long column = table.addColumn(type, fieldName, !required);
        if (primaryKey) {
            table.setPrimaryKey(column);
        } else if (indexed) {
            table.addSearchIndex(column);
        }
        return this;
    }

    /** Adds a list field of objects of {@code linked}'s class. */
    public RealmObjectSchema add(String fieldName, RealmFieldType type, RealmObjectSchema linked) {
        table.addColumnLink(fieldName, linked.table);
        return this;
    }
}
