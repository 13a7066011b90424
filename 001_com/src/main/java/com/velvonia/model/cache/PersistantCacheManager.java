package com.velvonia.model.cache;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.utils.SecurityUtils;

import hugo.weaving.DebugLog;

import io.realm.Realm;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class PersistantCacheManager {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Keys {
    }


    @DebugLog
    public static void evictStale(HashMap<String, Long> keysAndDates) {

        Realm realm = Realm.getDefaultInstance();

        // erase all stale entries
        for (Map.Entry<String, Long> entry : keysAndDates.entrySet()) {

            realm.beginTransaction();

            CacheData stored = queryCache(entry.getKey(), realm);

            if (stored != null) {

                long stale = entry.getValue();

                if (stored.getTimestamp() < stale) {

                    if (stored.getEntries().size() > 0) {
                        stored.getEntries().deleteAllFromRealm();
                    }

                    stored.replaceEntries(null);

                }

            }

            realm.commitTransaction();

        }

        realm.close();

    }


    /**
     * Adds an entry to a cache, given such cache <i>key</i>.
     *
     * @param cacheKey the cache key.
     * @param entryKey the entry key in that cache (e.g. an identifier for the serialized POJO).
     * @param poj      the POJO to attach for this cache entry (will be serialized to JSON).
     */
    public static void putEntry(final String cacheKey, final String entryKey, Object poj) {

        if (poj != null) {

            ObjectMapper mapper = new ObjectMapper();

            String json = null;

            try {

                json = mapper.writeValueAsString(poj);

                MapData objectEntry = new MapData();
                objectEntry.assignKey(entryKey);
                objectEntry.assignValue(json);

                upsertEntry(cacheKey, objectEntry);

            }

            catch(JsonProcessingException e) {
                LogUtils.reportException(e);
            }

        }

    }


    /**
     * Either updates an entry or inserts it into a cache, given such cache <i>key</i>.
     * <p>
     * N.B. the cache timestamp is set to the current time.
     *
     * @param cacheKey the cache key.
     * @param newEntry the entry to upsert.
     */
    @DebugLog
    private static void upsertEntry(final String cacheKey, final MapData newEntry) {

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        CacheData cacheData = queryCache(cacheKey, realm);
        if (cacheData == null) {
            cacheData = realm.createObject(CacheData.class, cacheKey);
        }

        int foundAt = -1;

        for (MapData entry : cacheData.getEntries()) {
            if (entry.getKey().equals(newEntry.getKey())) {
                foundAt = cacheData.getEntries().indexOf(entry);
                break;
            }
        }

        long time = new Date().getTime();

        cacheData.setTimestamp(time);

        // if already existing, update
        if (foundAt >= 0) {
            cacheData.getEntries().set(foundAt, newEntry);
        } else {
            cacheData.getEntries().add(newEntry);
        }

        realm.commitTransaction();
        realm.close();

    }


    /**
     * Reads an entry from a cache, given such cache <i>key</i> and <i>entry key</i>.
     *
     * @param cacheKey      the cache key.
     * @param entryKey      the entry key in that cache (e.g. an identifier for the serialized POJO).
     * @param targetPojType the type of the target POJO.
     * @param <T>           the target type.
     * @return the read entry, null if it's missing or if an error occurred.
     */
    @DebugLog
    public static <T> T readEntry(final String cacheKey, final String entryKey, final Class<T> targetPojType) {

        if (cacheKey == null || TextUtils.isEmpty(entryKey)) {
            return null;
        }

        T t = null;

        MapData objectEntry = findEntry(cacheKey, entryKey);

        if (objectEntry != null) {

            ObjectMapper mapper = new ObjectMapper();

            try {
                t = mapper.readValue(objectEntry.getValue(), targetPojType);
            }

            catch(IOException e) {
                LogUtils.reportException(e);
            }

        }

        return t;

    }


    /**
     * Finds an entry given the cache and its key, if any and persisted.
     *
     * @param cacheKey the cache key.
     * @param entryKey the entry key in that cache (e.g. an identifier for the serialized POJO).
     * @return a valid {@link MapData}, or null.
     */
    @Nullable
    private static MapData findEntry(String cacheKey, String entryKey) {

        Realm realm = Realm.getDefaultInstance();

        CacheData cacheData = queryCache(cacheKey, realm);
        if (cacheData != null) {
            for (MapData entry : cacheData.getEntries()) {
                if (entry.getKey().equals(entryKey)) {
                    return entry;
                }
            }
        }

        return null;

    }


    /**
     * Looks for a persisted {@link CacheData} class, given its key.
     *
     * @param key   the key to search with
     * @param realm the realm instance to use
     * @return the persisted cache, or null.
     */
    @Nullable
    private static CacheData queryCache(String key, Realm realm) {
        return realm.where(CacheData.class).equalTo("key", key).findFirst();
    }


    /**
     * Hashes keys to be persisted.
     *
     * @param cacheKey cache key.
     * @param entryKey the entry key in that cache (e.g. an identifier for the serialized POJO).
     * @return the hash string for the given keys.
     */
    @DebugLog
    public static String hashKey(String cacheKey, String entryKey) {
        return SecurityUtils.md5Hex(cacheKey + entryKey);
    }


    /**
     * Erases the cache.
     */
    public static void clearCache() {

        Realm realm = Realm.getDefaultInstance();

        if (!realm.isInTransaction()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.deleteAll();
                }
            });
        }

        realm.close();

    }

}
