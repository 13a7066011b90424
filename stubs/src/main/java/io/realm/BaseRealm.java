package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Realm's BaseRealm (see {@link RealmModel}): what every Realm instance has, its path,
 * the thread it belongs to ({@code threadId}), its tables ({@code sharedRealm}) and schema
 * ({@code schema}), and the context a generated proxy takes its realm and row from while it is made
 * ({@code objectContext}).
 */
public abstract class BaseRealm {

    /** The context of the object being made on this thread. */
    static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    /** Id of the thread the instance belongs to. */
    final long threadId = Thread.currentThread().getId();
    final SharedRealm sharedRealm;
    final RealmSchema schema;
    private final String path;

    BaseRealm(String path) {
        this.path = path;
        this.sharedRealm = SharedRealm.getInstance(path);
        this.schema = new RealmSchema(sharedRealm);
    }

    /** The Realm's path. */
    public String getPath() {
        return path;
    }

    /** Refuses use from another thread than the instance's own, as Realm does. */
    void checkIfValid() {
        if (Thread.currentThread().getId() != threadId) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    /** The realm, row, column info and settings of the object being made. */
    public static final class RealmObjectContext {

        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields = Collections.emptyList();

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        public boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public List<String> getExcludeFields() {
            return excludeFields;
        }

        /** Forgets the object, once it is made. */
        public void clear() {
            realm = null;
            row = null;
            columnInfo = null;
            acceptDefaultValue = false;
            excludeFields = Collections.emptyList();
        }
    }
}
