package com.velvonia.model.utils;

import android.util.SparseArray;

/**
 * Hands an object that is too big for an intent's extras from one screen to the next in the same
 * process: storeData keeps it and returns the key that the intent carries; get returns it.
 */
public class BigDataHelper {

    private static final BigDataHelper INSTANCE = new BigDataHelper();

    private final SparseArray<Object> data = new SparseArray<>();
    private int nextKey = 0;

    private BigDataHelper() {
    }

    public static BigDataHelper getInstance() {
        return INSTANCE;
    }

    public synchronized int storeData(Object value) {
        int key = nextKey++;
        data.put(key, value);
        return key;
    }

    /**
     * The object stored under key, or null for an unknown key (such as -1, no key passed).
     */
    public synchronized Object get(int key) {
        return data.get(key);
    }
}
