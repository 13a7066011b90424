package io.realm;

/**
 * Stand-in for Realm's RealmFieldType (see {@link RealmModel}): the types of the columns the
 * generated proxies declare.
 */
public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, LIST
}
