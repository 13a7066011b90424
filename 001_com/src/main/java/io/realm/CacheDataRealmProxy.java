/*
 * Maps CacheData objects onto a Realm table with three columns: a string primary key, a non-null
 * integer, and a list of links to MapData rows. createRealmObjectSchema builds that table layout
 * and validateTable checks it; the column indices validateTable finds are kept in
 * CacheDataColumnInfo, and every accessor reads them. copyOrUpdate, copy and update bring an
 * unmanaged object graph into the Realm through managed proxies, while insertOrUpdate writes
 * directly into table rows. All four pass along an identity map, so an object already handled in
 * the same call is reused instead of being written again. Each proxy reads and writes its row
 * through proxyState, which realm$injectObjectContext fills from the thread's object context.
 */
package io.realm;

import com.velvonia.model.cache.CacheData;
import com.velvonia.model.cache.MapData;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CacheDataRealmProxy extends CacheData
        implements RealmObjectProxy, CacheDataRealmProxyInterface {

    /** Column indices of the "key", "lastUpdate" and "map" fields. */
    static final class CacheDataColumnInfo extends ColumnInfo {
        long keyIndex;
        long lastUpdateIndex;
        long mapIndex;

        /**
         * Looks up each column by name in the given table. The 3 passed to the superclass matches
         * the three columns registered below.
         */
        CacheDataColumnInfo(SharedRealm sharedRealm, Table table) {
            super(3);
            this.keyIndex = addColumnDetails(table, "key", RealmFieldType.STRING);
            this.lastUpdateIndex = addColumnDetails(table, "lastUpdate", RealmFieldType.INTEGER);
            this.mapIndex = addColumnDetails(table, "map", RealmFieldType.LIST);
        }

        /**
         * Used by copy(boolean). The superclass takes the base details and the mutability flag,
         * and copy(src, dst) then carries over the three index fields that this subclass adds.
         */
        CacheDataColumnInfo(ColumnInfo columnInfo, boolean mutable) {
            super(columnInfo, mutable);
            copy(columnInfo, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new CacheDataColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            CacheDataColumnInfo src = (CacheDataColumnInfo) rawSrc;
            CacheDataColumnInfo dst = (CacheDataColumnInfo) rawDst;
            dst.keyIndex = src.keyIndex;
            dst.lastUpdateIndex = src.lastUpdateIndex;
            dst.mapIndex = src.mapIndex;
        }
    }

    // Names of the persisted fields.
    private static final List<String> FIELD_NAMES;
    /**
     * Column indices for this proxy's table, taken from the object context in
     * realm$injectObjectContext.
     */
    private CacheDataColumnInfo columnInfo;
    // Cached managed list backing the "map" field.
    private RealmList<MapData> mapRealmList;
    /**
     * Holds this proxy's Realm, row and construction flags. It is null until
     * realm$injectObjectContext runs, and every accessor dereferences it.
     */
    private ProxyState<CacheData> proxyState;

    static {
        // The list is filled and then wrapped as unmodifiable, so callers cannot change
        // FIELD_NAMES.
        List fieldNames = new ArrayList();
        fieldNames.add("key");
        fieldNames.add("lastUpdate");
        fieldNames.add("map");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Once construction is marked finished, the realmSet$ methods write directly to the row and
     * skip the default-value path.
     */
    CacheDataRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /** Returns the "CacheData" schema, creating it together with "MapData" when missing. */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema schema) {
        RealmObjectSchema objectSchema;
        if (schema.contains("CacheData")) {
            objectSchema = schema.get("CacheData");
        } else {
            objectSchema = schema.create("CacheData");
            // These flags must agree with validateTable, which requires 'key' to be the primary
            // key, search-indexed and nullable, and requires 'lastUpdate' to be non-null.
            objectSchema.add("key", RealmFieldType.STRING, true, true, false);
            objectSchema.add("lastUpdate", RealmFieldType.INTEGER, false, false, true);
            // MapData must exist before "map" is added, because the list field takes
            // schema.get("MapData") as its element type.
            if (!schema.contains("MapData")) {
                MapDataRealmProxy.createRealmObjectSchema(schema);
            }
            objectSchema.add("map", RealmFieldType.LIST, schema.get("MapData"));
        }
        return objectSchema;
    }

    /** Checks the stored table against the expected layout and returns its column indices. */
    public static CacheDataColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The checks run in a fixed order and the first mismatch throws, so each exception reports
        // a single problem. Only a table that passes every check and links to a matching MapData
        // table is returned.
        if (sharedRealm.hasTable("class_CacheData")) {
            Table table = sharedRealm.getTable("class_CacheData");
            long columnCount = table.getColumnCount();
            // Fewer than 3 columns always fails. More than 3 fails unless allowExtraColumns is
            // true; for example, a 4-column table then passes this step with only a warning.
            if (columnCount != 3) {
                if (columnCount < 3) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 3 but was " + columnCount);
                } else if (allowExtraColumns) {
                    RealmLog.warn("Field count is more than expected - expected 3 but was %1$d", Long.valueOf(columnCount));
                } else {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 3 but was " + columnCount);
                }
            }
            // A name-to-type map lets each expected field be looked up no matter where its column
            // sits.
            Map columnTypes = new HashMap();
            for (long j = 0; j < columnCount; j++) {
                columnTypes.put(table.getColumnName(j), table.getColumnType(j));
            }
            // The primary key, nullability and search-index checks below compare against the
            // indices resolved here by name.
            CacheDataColumnInfo cacheDataColumnInfo = new CacheDataColumnInfo(sharedRealm, table);
            if (!table.hasPrimaryKey()) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'key' in existing Realm file. @PrimaryKey was added.");
            } else if (table.getPrimaryKey() != cacheDataColumnInfo.keyIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field key");
            } else if (!columnTypes.containsKey("key")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (columnTypes.get("key") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'key' in existing Realm file.");
            } else if (!table.isColumnNullable(cacheDataColumnInfo.keyIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'key' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
            } else if (!table.hasSearchIndex(table.getColumnIndex("key"))) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'key' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            } else if (!columnTypes.containsKey("lastUpdate")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lastUpdate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (columnTypes.get("lastUpdate") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'lastUpdate' in existing Realm file.");
            } else if (table.isColumnNullable(cacheDataColumnInfo.lastUpdateIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lastUpdate' does support null values in the existing Realm file. Use corresponding boxed type for field 'lastUpdate' or migrate using RealmObjectSchema.setNullable().");
            } else if (!columnTypes.containsKey("map")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'map'");
            } else if (columnTypes.get("map") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'MapData' for field 'map'");
            } else if (sharedRealm.hasTable("class_MapData")) {
                Table mapDataTable = sharedRealm.getTable("class_MapData");
                if (table.getLinkTarget(cacheDataColumnInfo.mapIndex).hasSameSchema(mapDataTable)) {
                    return cacheDataColumnInfo;
                }
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'map': '" + table.getLinkTarget(cacheDataColumnInfo.mapIndex).getName() + "' expected - was '" + mapDataTable.getName() + "'");
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_MapData' for field 'map'");
            }
        }
        // Reached only when no class_CacheData table exists.
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'CacheData' class is missing from the schema for this Realm.");
    }

    public static String getTableName() {
        // Must match the table name checked in validateTable.
        return "class_CacheData";
    }

    /** Copies the object into the Realm, or updates the stored one with the same key when requested. */
    public static CacheData copyOrUpdate(Realm realm, CacheData cacheData, boolean update, Map<RealmModel, RealmObjectProxy> map) {
        // Managed objects that belong to a Realm opened on another thread are rejected before
        // anything else.
        if ((cacheData instanceof RealmObjectProxy)
                && ((RealmObjectProxy) cacheData).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) cacheData).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances " +
                    "in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm at the same path is returned unchanged, with no
        // copy made.
        if ((cacheData instanceof RealmObjectProxy)
                && ((RealmObjectProxy) cacheData).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) cacheData).realmGet$proxyState().getRealm$realm().getPath().equals(
                        realm.getPath())) {
            return cacheData;
        }
        BaseRealm.RealmObjectContext realmObjectContext =
                BaseRealm.objectContext.get();
        // If this source object was already handled earlier in the same call, the proxy created
        // for it is returned.
        RealmObjectProxy realmObjectProxy = map.get(cacheData);
        if (realmObjectProxy != null) {
            return (CacheData) realmObjectProxy;
        }
        CacheDataRealmProxy cacheDataRealmProxy = null;
        boolean updateExisting = update;
        // With update set, the stored row with the same key is looked up. A null key is matched
        // with findFirstNull and any other key with findFirstString.
        if (update) {
            Table table = realm.getTable(CacheData.class);
            long primaryKeyColumn = table.getPrimaryKey();
            String key = ((CacheDataRealmProxyInterface) cacheData).realmGet$key();
            long rowIndex = key == null ? table.findFirstNull(primaryKeyColumn) : table.findFirstString(primaryKeyColumn, key);
            if (rowIndex != -1) {
                try {
                    // The thread's object context must hold this row while the proxy is
                    // constructed, so that realm$injectObjectContext binds the proxy to it. The
                    // finally block clears the context even if construction throws, so later
                    // constructions on this thread do not pick up this row.
                    realmObjectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(CacheData.class), false, Collections.emptyList());
                    cacheDataRealmProxy = new CacheDataRealmProxy();
                    map.put(cacheData, cacheDataRealmProxy);
                } finally {
                    realmObjectContext.clear();
                }
            } else {
                // No row has this key, so the object falls through to copy, which creates a new
                // row.
                updateExisting = false;
            }
        }
        if (updateExisting) {
            return update(realm, cacheDataRealmProxy, cacheData, map);
        }
        return copy(realm, cacheData, update, map);
    }

    /** Creates a new managed copy of the object. */
    public static CacheData copy(Realm realm, CacheData cacheData, boolean update, Map<RealmModel, RealmObjectProxy> map) {
        RealmObjectProxy realmObjectProxy = map.get(cacheData);
        if (realmObjectProxy != null) {
            return (CacheData) realmObjectProxy;
        }
        // The key is passed when the row is created, because it is the primary key. The new proxy
        // is entered in the map before the list is walked, so later lookups in the same call reuse
        // it.
        CacheData managedCopy = realm.createObjectInternal(CacheData.class, ((CacheDataRealmProxyInterface) cacheData).realmGet$key(), false, Collections.emptyList());
        map.put(cacheData, (RealmObjectProxy) managedCopy);
        CacheDataRealmProxyInterface objectSource = (CacheDataRealmProxyInterface) cacheData;
        CacheDataRealmProxyInterface objectCopy = (CacheDataRealmProxyInterface) managedCopy;
        // Only lastUpdate and the list are copied here, since the key was already set when the row
        // was created.
        objectCopy.realmSet$lastUpdate(objectSource.realmGet$lastUpdate());
        RealmList sourceList = objectSource.realmGet$map();
        // A null source list adds nothing. Each element either comes from the map or is copied
        // through MapDataRealmProxy.copyOrUpdate with the caller's update flag.
        if (sourceList != null) {
            RealmList targetList = objectCopy.realmGet$map();
            for (int i = 0; i < sourceList.size(); i++) {
                MapData mapData = (MapData) sourceList.get(i);
                MapData cachedMapData = (MapData) map.get(mapData);
                if (cachedMapData != null) {
                    targetList.add(cachedMapData);
                } else {
                    targetList.add(MapDataRealmProxy.copyOrUpdate(realm, mapData, update, map));
                }
            }
        }
        return managedCopy;
    }

    /** Writes the object straight into the table and returns its row index. */
    public static long insertOrUpdate(Realm realm, CacheData cacheData, Map<RealmModel, Long> map) {
        long rowIndex;
        // An object already managed in this Realm keeps its row: its index is returned and nothing
        // is written.
        if ((cacheData instanceof RealmObjectProxy)
                && ((RealmObjectProxy) cacheData).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) cacheData).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) cacheData).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(CacheData.class);
        long nativePtr = table.getNativePtr();
        CacheDataColumnInfo cacheDataColumnInfo = (CacheDataColumnInfo) realm.schema.getColumnInfo(CacheData.class);
        long primaryKeyColumn = table.getPrimaryKey();
        String key = ((CacheDataRealmProxyInterface) cacheData).realmGet$key();
        // The row is found by primary key. When none matches, a new row is created with this key,
        // so a second call with the same key overwrites that row instead of adding another.
        if (key == null) {
            rowIndex = Table.nativeFindFirstNull(nativePtr, primaryKeyColumn);
        } else {
            rowIndex = Table.nativeFindFirstString(nativePtr, primaryKeyColumn, key);
        }
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, key);
        }
        // The row is recorded in the map before the list elements are written.
        map.put(cacheData, Long.valueOf(rowIndex));
        Table.nativeSetLong(nativePtr, cacheDataColumnInfo.lastUpdateIndex, rowIndex, ((CacheDataRealmProxyInterface) cacheData).realmGet$lastUpdate(), false);
        long mapLinkViewPtr = Table.nativeGetLinkView(nativePtr, cacheDataColumnInfo.mapIndex, rowIndex);
        // The link list is cleared first, so the stored list ends up equal to the source list
        // rather than being appended to. For example, a row linked to 3 MapData rows, given a
        // source list of 2, ends with just those 2.
        LinkView.nativeClear(mapLinkViewPtr);
        RealmList mapList = ((CacheDataRealmProxyInterface) cacheData).realmGet$map();
        if (mapList != null) {
            Iterator it = mapList.iterator();
            while (it.hasNext()) {
                MapData mapData = (MapData) it.next();
                // A MapData already written in this call is linked by its recorded row index; any
                // other is inserted or updated now and its returned index is linked.
                Long mapDataRowIndex = map.get(mapData);
                if (mapDataRowIndex == null) {
                    mapDataRowIndex = Long.valueOf(MapDataRealmProxy.insertOrUpdate(realm, mapData, map));
                }
                LinkView.nativeAdd(mapLinkViewPtr, mapDataRowIndex.longValue());
            }
        }
        return rowIndex;
    }

    /** Overwrites the managed object's fields with the values of the given one. */
    static CacheData update(Realm realm, CacheData cacheData, CacheData newCacheData, Map<RealmModel, RealmObjectProxy> map) {
        // Only lastUpdate and the list are written. The key stays as it is, since copyOrUpdate
        // found the target by that same key.
        CacheDataRealmProxyInterface objectTarget = (CacheDataRealmProxyInterface) cacheData;
        CacheDataRealmProxyInterface objectSource = (CacheDataRealmProxyInterface) newCacheData;
        objectTarget.realmSet$lastUpdate(objectSource.realmGet$lastUpdate());
        RealmList sourceList = objectSource.realmGet$map();
        RealmList targetList = objectTarget.realmGet$map();
        // The target list is cleared before it is filled, so a null source list leaves it empty.
        targetList.clear();
        if (sourceList != null) {
            int i = 0;
            while (i < sourceList.size()) {
                MapData mapData = (MapData) sourceList.get(i);
                MapData cachedMapData = (MapData) map.get(mapData);
                if (cachedMapData != null) {
                    targetList.add(cachedMapData);
                } else {
                    // Unlike copy, elements always go through copyOrUpdate with update set to
                    // true, whatever flag the caller gave.
                    targetList.add(MapDataRealmProxy.copyOrUpdate(realm, mapData, true, map));
                }
                i++;
            }
        }
        return cacheData;
    }

    @Override
    public String realmGet$key() {
        // Each getter validates the Realm with checkIfValid before reading from the row.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.keyIndex);
    }

    @Override
    public long realmGet$lastUpdate() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getLong(this.columnInfo.lastUpdateIndex);
    }

    @Override
    public RealmList<MapData> realmGet$map() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The RealmList wrapper over the row's link list is built once and cached, so repeated
        // calls return the same instance.
        if (this.mapRealmList != null) {
            return this.mapRealmList;
        }
        this.mapRealmList = new RealmList(MapData.class, this.proxyState.getRow$realm().getLinkList(this.columnInfo.mapIndex), this.proxyState.getRealm$realm());
        return this.mapRealmList;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs only once per proxy. The Realm, row, column info, default-value flag and excluded
        // fields all come from the thread-local object context, which the caller sets beforehand,
        // as copyOrUpdate does around the constructor.
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            this.columnInfo = (CacheDataColumnInfo) context.getColumnInfo();
            this.proxyState = new ProxyState(this);
            this.proxyState.setRealm$realm(context.getRealm());
            this.proxyState.setRow$realm(context.getRow());
            this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(context.getExcludeFields());
        }
    }

    @Override
    public void realmSet$map(RealmList<MapData> realmList) {
        // While the object is under construction, the list is written only when default values are
        // accepted and 'map' is not among the excluded fields. Otherwise the call returns without
        // writing.
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm() && !this.proxyState.getExcludeFields$realm().contains("map")) {
                // Unmanaged elements are copied into the Realm first.
                if (realmList != null && !realmList.isManaged()) {
                    RealmList managedList = new RealmList();
                    Realm realm = (Realm) this.proxyState.getRealm$realm();
                    Iterator it = realmList.iterator();
                    while (it.hasNext()) {
                        MapData mapData = (MapData) it.next();
                        // Null and already-managed elements are kept as they are, and any other
                        // element is copied in with copyToRealm.
                        if (mapData == null || RealmObject.isManaged((RealmModel) mapData)) {
                            managedList.add(mapData);
                        } else {
                            managedList.add(realm.copyToRealm(mapData));
                        }
                    }
                    realmList = managedList;
                }
            } else {
                return;
            }
        }
        this.proxyState.getRealm$realm().checkIfValid();
        LinkView linkView = this.proxyState.getRow$realm().getLinkList(this.columnInfo.mapIndex);
        // Existing links are cleared first. Each element must be a valid managed object of this
        // same Realm instance, or IllegalArgumentException is thrown. Links added before the
        // failing element stay in the list.
        linkView.clear();
        if (realmList != null) {
            Iterator it = realmList.iterator();
            while (it.hasNext()) {
                RealmModel realmModel = (RealmModel) it.next();
                if (!RealmObject.isManaged(realmModel) || !RealmObject.isValid(realmModel)) {
                    throw new IllegalArgumentException(
                            "Each element of 'value' must be a valid managed object.");
                } else if (((RealmObjectProxy) realmModel).realmGet$proxyState().getRealm$realm() != this.proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException(
                            "Each element of 'value' must belong to the same Realm.");
                } else {
                    linkView.add(((RealmObjectProxy) realmModel).realmGet$proxyState().getRow$realm().getIndex());
                }
            }
        }
    }

    @Override
    public void realmSet$lastUpdate(long lastUpdate) {
        // While under construction, the value is written through the table only when defaults are
        // accepted. After construction, the Realm is validated and the row is set directly.
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                Row row = this.proxyState.getRow$realm();
                row.getTable().setLong(this.columnInfo.lastUpdateIndex, row.getIndex(), lastUpdate, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.lastUpdateIndex, lastUpdate);
        }
    }

    @Override
    public String toString() {
        // An invalid object returns fixed text instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // For example, with key abc, lastUpdate 5 and two list entries this gives CacheData =
        // proxy[{key:abc},{lastUpdate:5},{map:RealmList<MapData>[2]}]. A null key prints as null,
        // and the list shows only its size.
        StringBuilder builder = new StringBuilder("CacheData = proxy[").append("{key:");
        String str = "null";
        StringBuilder fields = builder.append(realmGet$key() != null ? realmGet$key() : str).append(
                "}").append(",").append("{lastUpdate:").append(realmGet$lastUpdate()).append("}").append(
                ",").append("{map:").append("RealmList<MapData>[").append(realmGet$map().size());
        return fields.append("]").append("}").append("]").toString();
    }

    @Override
    public int hashCode() {
        int tableNameHash;
        // The hash combines the Realm path, the table name and the row index, the same three
        // things equals compares, so equal proxies hash alike.
        String realmPath = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long rowIndex = this.proxyState.getRow$realm().getIndex();
        // 527 is 17 times 31. The path hash is added to it, the sum is multiplied by 31, the
        // table-name hash is added, the result is multiplied by 31 again, and the 64-bit row index
        // folded to an int is added last. For example, row 5 contributes 5.
        int hashCode = 527 + (realmPath != null ? realmPath.hashCode() : 0);
        int partial = hashCode * 31;
        if (tableName != null) {
            tableNameHash = tableName.hashCode();
        } else {
            tableNameHash = 0;
        }
        hashCode = ((tableNameHash + partial) * 31) + ((int) (rowIndex ^ (rowIndex >>> 32)));
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        // Two proxies are equal when they are the same class and point at the same row index of
        // the same table, in Realms at the same path. Field values are not compared.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CacheDataRealmProxy cacheDataRealmProxy = (CacheDataRealmProxy) obj;
        String name = this.proxyState.getRealm$realm().getPath();
        String otherName = cacheDataRealmProxy.proxyState.getRealm$realm().getPath();
        if (name == null ? otherName != null : !name.equals(otherName)) {
            return false;
        }
        name = this.proxyState.getRow$realm().getTable().getName();
        otherName = cacheDataRealmProxy.proxyState.getRow$realm().getTable().getName();
        if (name == null ? otherName != null : !name.equals(otherName)) {
            return false;
        }
        if (this.proxyState.getRow$realm().getIndex() != cacheDataRealmProxy.proxyState.getRow$realm().getIndex()) {
            return false;
        }
        return true;
    }
}
