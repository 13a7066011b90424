package io.realm;

import com.velvonia.model.cache.MapData;

import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.Map;

/**
 * Proxy support for MapData, the entries of a CacheData: what CacheDataRealmProxy calls to declare
 * the "MapData" table (the primary key "key" and "value"), to copy an entry into a Realm and to
 * write it straight into the table.
 */
public class MapDataRealmProxy {

    /** Returns the "MapData" schema, creating it when missing. */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema schema) {
        if (schema.contains("MapData")) {
            return schema.get("MapData");
        }
        RealmObjectSchema objectSchema = schema.create("MapData");
        objectSchema.add("key", RealmFieldType.STRING, true, true, false);
        objectSchema.add("value", RealmFieldType.STRING, false, false, false);
        return objectSchema;
    }

    /** Copies the entry into the Realm, or updates the stored entry with the same key when requested. */
    public static MapData copyOrUpdate(Realm realm, MapData mapData, boolean update, Map<RealmModel, RealmObjectProxy> map) {
        return update ? realm.copyToRealmOrUpdate(mapData) : realm.copyToRealm(mapData);
    }

    /** Writes the entry straight into the table (its row found by key, or added) and returns its row index. */
    public static long insertOrUpdate(Realm realm, MapData mapData, Map<RealmModel, Long> map) {
        Table table = realm.getTable(MapData.class);
        long nativePtr = table.getNativePtr();
        long primaryKeyColumn = table.getPrimaryKey();
        String key = mapData.getKey();
        long rowIndex = key == null ? Table.nativeFindFirstNull(nativePtr, primaryKeyColumn)
                : Table.nativeFindFirstString(nativePtr, primaryKeyColumn, key);
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, key);
        }
        map.put(mapData, rowIndex);
        long valueColumn = table.getColumnIndex("value");
        if (mapData.getValue() != null) {
            Table.nativeSetString(nativePtr, valueColumn, rowIndex, mapData.getValue(), false);
        } else {
            Table.nativeSetNull(nativePtr, valueColumn, rowIndex, false);
        }
        return rowIndex;
    }
}
