/*
 * Image filter choices, each carrying a numeric code from 0 to 3 and a string key; a static
 * SparseArray indexes the constants by code and is filled once when the class loads.
 */
package net.syvodor.snap.entity;

import android.util.SparseArray;

public enum ImageFilter {
    NONE(0, "none"),
    COLOR_ENHANCED(1, "color_enhanced"),
    GRAYSCALE(2, "grayscale"),
    BLACK_AND_WHITE(3, "black_and_white");

    private static final SparseArray<ImageFilter> valueMap = new SparseArray<ImageFilter>();

    static {
        for (final ImageFilter item : ImageFilter.values()) {
            // Codes are distinct, so each constant gets its own slot.
            valueMap.put(item.value, item);
        }
    }

    private final int value;
    private final String key;

    ImageFilter(int value, String key) {
        this.value = value;
        this.key = key;
    }

    public final int getValue() {
        return value;
    }

    public final String getKey() {
        return key;
    }
}
