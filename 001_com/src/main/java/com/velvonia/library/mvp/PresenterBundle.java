package com.velvonia.library.mvp;

import java.util.HashMap;

/**
 * Bundle which can be used to store per cycle state information.
 * The information is saved in a {@link HashMap} object as plain object, no JSON translation is
 * performed.
 * NOTE : the object stored inside the PresenterBundle must implements the {@link java.io.Serializable}
 * interface, since the map is saved as a serializable value.
 */
public class PresenterBundle {
    /**
     * The whole map is stored as one Serializable value, so every value put here must be
     * Serializable.
     */
    private HashMap<String, Object> data;

    public PresenterBundle() {
        data = new HashMap<>();
    }

    HashMap<String, Object> getData() {
        return data;
    }

    /**
     * Keeps the given map as is, without copying it; load uses this to wrap a restored map.
     */
    void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    public void putInt(String key, int intToSave) {
        data.put(key, intToSave);
    }

    /**
     * Returns defaultValue when the key is absent, maps to null, or holds a value that is not an
     * Integer; a failed cast is ignored.
     */
    public int getInt(String key, int defaultValue) {
        Object result = data.get(key);
        if (result != null) {
            try {
                defaultValue = (int) result;
            } catch (ClassCastException e) {

            }
        }
        return defaultValue;
    }
}
