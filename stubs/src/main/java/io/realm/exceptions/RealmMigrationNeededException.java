package io.realm.exceptions;

/**
 * Stand-in for Realm's RealmMigrationNeededException (see io.realm.RealmModel): the stored tables
 * of a Realm don't match the classes that read them.
 */
public class RealmMigrationNeededException extends RuntimeException {

    private final String canonicalRealmPath;

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage);
        this.canonicalRealmPath = canonicalRealmPath;
    }

    public String getPath() {
        return canonicalRealmPath;
    }
}
