/*
 * Binds the ContactOperation model to a three-column Realm table (id, operation, isInterno)
 * through a proxy subclass whose accessors read and write a row instead of Java fields.
 * realm$injectObjectContext must run before any accessor, hashCode or equals, because it fills the
 * proxyState and columnInfo that all of them dereference. Static helpers check an existing table
 * against the expected layout (validateTable) and describe the class in the schema
 * (createRealmObjectSchema). Other helpers move unmanaged objects into a Realm, either as proxies
 * (copyOrUpdate, then copy) or as bare rows (insertOrUpdate). copy both checks and records source
 * objects in a caller-supplied cache, while insertOrUpdate only records the new row index there.
 */
package io.realm;

import com.velvonia.model.persistence.services.saveOperation.ContactOperation;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactOperationRealmProxy extends ContactOperation
    implements RealmObjectProxy, ContactOperationRealmProxyInterface {

    /**
     * Holds one column index per field: idIndex for "id", operationIndex for "operation",
     * isInternoIndex for "isInterno". The three fields always move together, as the copy method
     * below shows.
     */
    static final class ContactOperationColumnInfo extends ColumnInfo {
        long idIndex;
        long operationIndex;
        long isInternoIndex;

        /**
         * Resolves the three indices by passing each column name and expected type to
         * addColumnDetails on the given table; super(3) matches the three columns registered here,
         * so adding a field means a new index field, a new addColumnDetails call and a larger
         * count.
         */
        ContactOperationColumnInfo(SharedRealm sharedRealm, Table table) {
            super(3);
            idIndex = addColumnDetails(table, "id", RealmFieldType.STRING);
            operationIndex = addColumnDetails(table, "operation", RealmFieldType.STRING);
            isInternoIndex = addColumnDetails(table, "isInterno", RealmFieldType.BOOLEAN);
        }

        /**
         * Copy constructor used by copy(boolean): the base constructor takes src and mutable, then
         * copy(src, this) carries over the three indices, which are subclass fields the base class
         * cannot set itself.
         */
        ContactOperationColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ContactOperationColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts throw ClassCastException if either argument is column info for another
            // model.
            final ContactOperationColumnInfo src = (ContactOperationColumnInfo) rawSrc;
            final ContactOperationColumnInfo dst = (ContactOperationColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.operationIndex = src.operationIndex;
            dst.isInternoIndex = src.isInternoIndex;
        }
    }

    /**
     * Both fields stay null until realm$injectObjectContext runs, and every accessor, hashCode and
     * equals dereferences them.
     */
    private ContactOperationColumnInfo columnInfo;
    private ProxyState<ContactOperation> proxyState;
    /**
     * Field names in declaration order; the unmodifiable wrapper makes any add or remove throw
     * UnsupportedOperationException.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("operation");
        fieldNames.add("isInterno");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Marks construction finished, after which the realmSet$ methods take their checked path
     * through the row instead of the under-construction path; proxyState must already be non-null
     * when this body runs.
     */
    ContactOperationRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return makes the method idempotent: a second call keeps the first realm and
        // row rather than rebinding to whatever context is current.
        if (proxyState != null) {
            return;
        }
        // Everything below comes from BaseRealm.objectContext, so the caller must have filled it
        // with this object's realm, row and column info; the cast fails if that column info
        // belongs to another model.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (ContactOperationColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<ContactOperation>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        // The Realm is validated before the row is touched; the String cast is redundant on
        // getString's result, hence the suppressed cast warning.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        // Two write paths. When proxyState.isUnderConstruction() is true, the write goes through the
        // row's table with a trailing true flag; this is skipped entirely when
        // proxyState.getAcceptDefaultValue$realm() is false.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.idIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.idIndex, row.getIndex(), value, true);
            }
            return;
        }

        // After construction the Realm is validated first, and a null value goes to setNull
        // because setString is called only with a non-null value.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.idIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$operation() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.operationIndex);
    }

    @Override
    public void realmSet$operation(String value) {
        // Same two-path scheme as realmSet$id, applied to the operation column; a null value
        // clears the column with setNull on either path.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.operationIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.operationIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.operationIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.operationIndex, value);
    }

    @Override
    public boolean realmGet$isInterno() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isInternoIndex);
    }

    @Override
    public void realmSet$isInterno(boolean value) {
        // isInterno is a primitive boolean, so unlike the string setters there is no null branch;
        // writes during construction are still dropped when getAcceptDefaultValue$realm() is
        // false.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isInternoIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isInternoIndex, value);
    }

    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        RealmObjectSchema realmObjectSchema;
        // Creates the class only when the schema lacks it; an existing ContactOperation entry is
        // returned unchanged, with no check that its fields match these three.
        if (!realmSchema.contains("ContactOperation")) {
            realmObjectSchema = realmSchema.create("ContactOperation");
            realmObjectSchema.add("id", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("operation", RealmFieldType.STRING, false, false, false);
            // Same argument pattern as the two string fields except the final flag, which is true
            // only for this boolean column.
            realmObjectSchema.add("isInterno", RealmFieldType.BOOLEAN, false, false, true);
        } else {
            realmObjectSchema = realmSchema.get("ContactOperation");
        }
        return realmObjectSchema;
    }

    public static ContactOperationColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The table must exist and have at least three columns, then each field is checked for
        // presence, type and nullability in turn; the first failure throws
        // RealmMigrationNeededException carrying the Realm path. Example: a table with 4 columns
        // passes the count check with only a warning when allowExtraColumns is true, and throws
        // when it is false.
        if (sharedRealm.hasTable("class_ContactOperation")) {
            Table table = sharedRealm.getTable("class_ContactOperation");
            final long columnCount = table.getColumnCount();
            if (columnCount != 3) {
                if (columnCount < 3) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 3 but was " + columnCount);
                }
                if (allowExtraColumns) {
                    RealmLog.warn("Field count is more than expected - expected 3 but was %1$d", columnCount);
                } else {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 3 but was " + columnCount);
                }
            }
            // The map covers every column, extra ones included, so the checks below find fields by
            // name rather than by position.
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            for (long i = 0; i < columnCount; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            // Built before the name checks; its resolved indices feed the nullability tests below,
            // and the same object is returned on success.
            final ContactOperationColumnInfo columnInfo = new ContactOperationColumnInfo(sharedRealm, table);

            // Any primary key on the table fails validation, whichever column carries it.
            if (table.hasPrimaryKey()) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
            }
            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("id") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
            }
            // Opposite test to isInterno below: id and operation pass only when
            // table.isColumnNullable(...) is true, and isInterno passes only when it is false.
            if (!table.isColumnNullable(columnInfo.idIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'id' is required. Either set @Required to field 'id' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("operation")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'operation' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("operation") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'operation' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.operationIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'operation' is required. Either set @Required to field 'operation' or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("isInterno")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isInterno' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isInterno") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isInterno' in existing Realm file.");
            }
            // isInterno must be a non-nullable column, in line with the primitive boolean
            // accessors that have no null path.
            if (table.isColumnNullable(columnInfo.isInternoIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isInterno' does support null values in the existing Realm file. Use corresponding boxed type for field 'isInterno' or migrate using RealmObjectSchema.setNullable().");
            }
            return columnInfo;
        } else {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'ContactOperation' class is missing from the schema for this Realm.");
        }
    }

    /**
     * Must equal the name validateTable passes to hasTable and getTable, so changing one means
     * changing the other.
     */
    public static String getTableName() {
        return "class_ContactOperation";
    }

    /**
     * Returns the object unchanged if it is already managed by a Realm with the same getPath()
     * value. Objects from a Realm whose threadId differs throw an exception.
     */
    public static ContactOperation copyOrUpdate(Realm realm, ContactOperation object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Three outcomes: a proxy managed by a Realm on another thread throws, one managed by a
        // Realm at the same path is returned as is, and anything else goes on to the cache lookup
        // and copy. A proxy from a different path on the same thread therefore gets copied.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                if (proxy.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source object already copied in this call chain returns its existing proxy instead of
        // creating a second row.
        RealmObjectProxy cachedProxy = cache.get(object);
        if (cachedProxy != null) {
            return (ContactOperation) cachedProxy;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static ContactOperation copy(Realm realm, ContactOperation newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedProxy = cache.get(newObject);
        if (cachedProxy != null) {
            return (ContactOperation) cachedProxy;
        } else {
            // A fresh row is created with an empty excluded-field list, and the cache entry is
            // added before any field is copied, so a later lookup of newObject during the same
            // copy finds this proxy.
            ContactOperation realmObject = realm.createObjectInternal(ContactOperation.class, false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            // Values move through the accessor interface; if either object does not implement
            // ContactOperationRealmProxyInterface, these casts throw ClassCastException.
            ContactOperationRealmProxyInterface objectSource = (ContactOperationRealmProxyInterface) newObject;
            ContactOperationRealmProxyInterface objectCopy = (ContactOperationRealmProxyInterface) realmObject;
            objectCopy.realmSet$id(objectSource.realmGet$id());
            objectCopy.realmSet$operation(objectSource.realmGet$operation());
            objectCopy.realmSet$isInterno(objectSource.realmGet$isInterno());
            return realmObject;
        }
    }

    public static long insertOrUpdate(Realm realm, ContactOperation object, Map<RealmModel, Long> cache) {
        // Objects already managed by a Realm at the same path are not rewritten and their current
        // row index is returned; unlike copyOrUpdate there is no thread check and no cache lookup.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ContactOperation.class);
        long tableNativePtr = table.getNativePtr();
        ContactOperationColumnInfo columnInfo = (ContactOperationColumnInfo) realm.schema.getColumnInfo(ContactOperation.class);
        // The new row index is cached before any column is written. The row is then filled by
        // static native setters taking the table pointer, column index and row index, with false
        // as the final argument rather than the true used by the under-construction setters.
        long rowIndex = OsObject.createRow(realm.sharedRealm, table);
        cache.put(object, rowIndex);
        String realmGet$id = ((ContactOperationRealmProxyInterface) object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idIndex, rowIndex, realmGet$id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.idIndex, rowIndex, false);
        }
        String realmGet$operation = ((ContactOperationRealmProxyInterface) object).realmGet$operation();
        if (realmGet$operation != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.operationIndex, rowIndex, realmGet$operation, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.operationIndex, rowIndex, false);
        }

        // Written without a null branch, since the accessor returns a primitive boolean.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isInternoIndex, rowIndex, ((ContactOperationRealmProxyInterface) object).realmGet$isInterno(), false);
        return rowIndex;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A proxy that fails RealmObject.isValid(this) prints "Invalid object" instead of reading
        // columns. Valid output looks like ContactOperation =
        // proxy[{id:null},{operation:x},{isInterno:false}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ContactOperation = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{operation:");
        stringBuilder.append(realmGet$operation() != null ? realmGet$operation() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isInterno:");
        stringBuilder.append(realmGet$isInterno());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Mixes Realm path, table name and row index, the same three values equals compares, so
        // equal proxies hash alike. Example with both names null and rowIndex 5: 17, then 527,
        // then 16337, then 506447 + 5 = 506452.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR-ing its high and low halves, as
        // Long.hashCode does.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another ContactOperationRealmProxy can be equal; a plain ContactOperation with the
        // same field values never is.
        if (o == null || getClass() != o.getClass()) return false;

        ContactOperationRealmProxy aContactOperation = (ContactOperationRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aContactOperation.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, while one null and one non-null
        // path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aContactOperation.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Identity is the row, not the field values: two proxy instances on the same row index of
        // the same table in the same file are equal.
        if (proxyState.getRow$realm().getIndex() != aContactOperation.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
