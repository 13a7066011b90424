/*
 * Shares one LruCache among many lightweight retrievers, each bound to a fixed Key made of a
 * category and a subKey. getInstance builds the shared cache lazily. withKey and reset then return
 * new instances that hold the same cache and differ only in their key. So put and get address a
 * single entry, while clear and removeMatching act on the whole cache.
 */
package com.velvonia.model.session;

import android.support.v4.util.LruCache;

import com.velvonia.applogic.utils.LogUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Each withKey or reset gives a retriever bound to its own key over the one shared cache, so
 * concurrent requests never put or get under each other's key.
 */
@SuppressWarnings("unchecked")
public class RestCache implements CacheRetriever, KeyGenerator {

    private static RestCache instance;
    private final Key currentKey;

    private final LruCache<Key, Object> cache;

    /**
     * Synchronized so that concurrent first calls build only one shared cache.
     */
    public static synchronized KeyGenerator getInstance() {
        if (instance == null) {
            instance = new RestCache();
        }
        return instance;
    }

    private RestCache() {
        // Heap limit in KB, a quarter of which becomes the max size; LruCache's default sizeOf
        // counts each entry as 1, so this caps the entry count, e.g. a 256 MB heap gives 262144 /
        // 4 = 65536 entries.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 4;
        cache = new LruCache<>(cacheSize);
        currentKey = new Key();
    }

    /**
     * Shares the existing cache rather than building a new one; withKey and reset use it.
     */
    private RestCache(LruCache<Key, Object> cache, Key key) {
        this.cache = cache;
        currentKey = key;
    }

    @Override
    public <T> void put(T payload) {
        cache.put(currentKey, payload);
    }

    @Override
    public <T> T get() {
        return (T) cache.get(currentKey);
    }

    @Override
    public void clear() {
        LogUtils.logInfo("REST CACHE SIZE: ", String.valueOf(cache.size()));
        // Evicts every entry in the shared cache, whatever key this retriever holds.
        cache.evictAll();
    }

    @Override
    public void removeMatching(String... keys) {
        // Null or empty input removes nothing.
        if (keys != null && keys.length > 0) {
            List<Key> toRemove = new LinkedList<>();
            List<String> keysList = Arrays.asList(keys);
            // Matches are gathered first and removed afterwards; snapshot is a copy, so removing
            // entries cannot disturb this loop.
            for (Key key : cache.snapshot().keySet()) {
                if (containsAny(key.category, keysList)) {
                    toRemove.add(key);
                }
            }
            for (Key key : toRemove) {
                cache.remove(key);
            }
        }
    }

    /**
     * True when s contains any of the strings as a substring, so "MENU" matches category
     * "MENU_HOME"; a null s never matches.
     */
    private boolean containsAny(String s, List<String> keys) {
        for (String key : keys) {
            if (s != null && s.contains(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public CacheRetriever reset() {
        return new RestCache(cache, new Key());
    }

    @Override
    public CacheRetriever withKey(String key, String subKey) {
        // The same key and subKey strings give equal Keys, so such retrievers read and write one
        // entry.
        Key bound = new Key();
        bound.category = key;
        bound.subKey = subKey;
        return new RestCache(cache, bound);
    }

    private static class Key {
        String category;
        String subKey;

        /**
         * Fields compare with equals, two nulls counting as equal; hashCode mixes the same two
         * fields so that equal Keys hash alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Key)) return false;

            Key key = (Key) o;

            return !(category != null ? !category.equals(key.category) : key.category != null) &&
                    !(subKey != null ? !subKey.equals(key.subKey) : key.subKey != null);

        }

        @Override
        public int hashCode() {
            int result = category != null ? category.hashCode() : 0;
            result = 31 * result + (subKey != null ? subKey.hashCode() : 0);
            return result;
        }
    }
}
