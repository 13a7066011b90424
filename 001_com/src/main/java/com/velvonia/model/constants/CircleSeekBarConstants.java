package com.velvonia.model.constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Magnetic points of the circular seek bars: the values a ring snaps to. The first and last
 * value of each list are the ends of the ring's range.
 */
public class CircleSeekBarConstants {

    /**
     * Inner ring of the nested seek bar: minutes left to withdraw, from the 15 minute floor of the
     * SOS withdrawal up to one hour.
     */
    public static final int[] INTERNAL_MAGNETIC_POINTS = {15, 30, 45, 60};

    /**
     * Outer-ring lists by flow. "PRELIEVO_SOS": the cardless withdrawal amounts in euros, from the
     * 20 euro floor.
     */
    public static final Map<String, int[]> MAGNETIC_POINT_LISTS;

    static {
        Map<String, int[]> lists = new HashMap<>();
        lists.put("PRELIEVO_SOS", new int[]{20, 50, 100, 150, 200, 250});
        MAGNETIC_POINT_LISTS = Collections.unmodifiableMap(lists);
    }
}
