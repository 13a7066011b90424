package com.velvonia.applogic.utils;

import android.content.Context;

import java.util.Date;

/**
 * Generates 20-character ids made of an encoded timestamp followed by a random suffix.
 * The time of the last generated id is stored in SharedPreferences.
 */
public class UniqueIdGenerator {

    private Context context;

    private final String prefsName = "UNIQUE_ID_GENERATOR_PREFS";
    private final String lastPushTimeKey = "LAST_PUSH_TIME";

    // this is our alphabet. algorithm uses modulo 64.
    private final String alphabet = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    // 72 bits of randomness turned into 12 characters and appended to the timestamp.
    // we store the last characters we generated because, when the timestamp repeats,
    // we'll use those same characters except "incremented" by one.
    private char[] randomSuffix = new char[12];

    // time of the id this instance last generated, or -1 when it has generated none.
    private long suffixTime = -1;

    public UniqueIdGenerator(Context c) {
        this.context = c.getApplicationContext();
    }

    /**
     * Generate a unique ID based on timestamp from millis since epoch when this is called.
     * The resulting format is as follows:
     * - Alphabet = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
     * - 8 algorithm characters encoding the millis since epoch
     * - 12 randomly generated characters
     * <p>
     * @return a unique id based on timestamp.
     */
    public String nextId() {
        boolean duplicateTime;

        // Reads the last time through preferences, so a time repeated across separate instances
        // also counts as a duplicate.
        long lastPushTime = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(lastPushTimeKey, 0);
        long now = new Date().getTime();

        duplicateTime = (now == lastPushTime);
        boolean ownSuffix = (now == suffixTime);
        suffixTime = now;
        // commit() writes synchronously, so the next call sees this time.
        context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(lastPushTimeKey, now).commit();

        char[] timeStampChars = new char[8];
        // Base-64 digits, most significant first, using 8 chars × 6 bits = 48 bits. Example: now =
        // 64 gives "------0-".
        for (int i = 7; i >= 0; i--) {
            timeStampChars[i] = alphabet.charAt((int)(now % 64));
            now = (long) Math.floor(now / 64);
        }

        // Non-zero here means the time needs more than 48 bits.
        if (now != 0) {
            throw new RuntimeException("We should have converted the entire timestamp.");
        }

        String id = new String(timeStampChars);

        if (!duplicateTime || !ownSuffix) {
            for (int i = 0; i < 12; i++) {
                randomSuffix[i] = (char)Math.floor(Math.random() * 64);
            }
        } else {
            // if the timestamp hasn't changed since last push, use the same random number, but increment it by 1.
            int i;
            // Carry like an odometer: trailing 63s become 0 and the next index goes up. Example:
            // [...,5,63] becomes [...,6,0].
            for (i = 11; i >= 0 && randomSuffix[i] == 63; i--) {
                randomSuffix[i] = 0;
            }
            randomSuffix[i]++;
        }

        for (int i = 0; i < 12; i++) {
            id += alphabet.charAt(randomSuffix[i]);
        }

        // 8 timestamp characters plus 12 suffix characters.
        if (id.length() != 20) {
            throw new RuntimeException("Length should be 20.");
        }

        return id;
    }
}
