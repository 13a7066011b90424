/*
 * Stores key bytes as blobs in table S behind a lazily created singleton, with the same open
 * counting and reopen-when-closed pattern as EnvironmentDatabase. open must run first. saveKey
 * appends a row on every call, loadKey returns the blob of the first row read, and clear deletes
 * all rows.
 */
package ams.moveandpaymodule.hce.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class KeyBlobDatabase {

    private static KeyBlobDatabase sInstance = null;
    private static SQLiteDatabase sDatabase = null;
    private static Context sContext = null;

    private KeyBlobDbHelper mDbHelper = null;
    private int mOpenCounter = 0;
    // Set while the database is being closed
    private boolean mState = false;

    public static KeyBlobDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new KeyBlobDatabase();
        }
        return sInstance;
    }

    /**
     * When the handle is closed, resets the counter and reopens with the last Context given to
     * open. Errors are printed only.
     */
    private void tryReopening() {
        try {
            if (!sDatabase.isOpen()) {
                mOpenCounter = 0;
                open(sContext);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final KeyBlobDatabase open(Context context) throws SQLException {
        synchronized (this) {
            sContext = context;

            if (mOpenCounter == 0) {

                mDbHelper = new KeyBlobDbHelper(context);

                sDatabase = mDbHelper.getWritableDatabase();

                if (!sDatabase.isReadOnly()) {
                    try {
                        if (!sDatabase.isOpen()) {
                            sDatabase = mDbHelper.getWritableDatabase();

                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    sDatabase.execSQL("PRAGMA foreign_keys = ON;");
                }
            }
            mOpenCounter++;
        }
        return this;
    }

    /**
     * Each call inserts a new row and leaves older rows in place, so keeping a single key needs
     * clear before saveKey. A null key breaks the NOT NULL constraint on K, and no row is added.
     */
    public final void saveKey(byte[] key) {
        ContentValues values = new ContentValues();
        values.put("K", key);
        tryReopening();
        sDatabase.insert("S", null, values);
    }

    public final void close() {
        synchronized (this) {
            mState = true;

            // The helper and handle close only on the close that matches the first open. The
            // counter stays at 0 or above.
            if (mOpenCounter == 1) {
                mDbHelper.close();
                sDatabase.close();
            }
            if (mOpenCounter > 0) {
                mOpenCounter--;
            }
            mState = false;
        }
    }

    /**
     * Returns null for an empty table or when reading the column fails. With several rows it
     * returns the first one the query yields, and the query has no ORDER BY.
     */
    public final byte[] loadKey() {
        byte[] key = null;
        tryReopening();
        Cursor items = sDatabase.query("S", new String[]{"U",
                "K"}, null, null, null, null, null);
        items.getCount();

        if (items != null && items.getCount() > 0 && items.moveToFirst()) {
            try {
                key = items.getBlob(items.getColumnIndex("K"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        items.close();
        return key;
    }

    public final void clear() {
        tryReopening();
        sDatabase.delete("S", null, null);
    }
}
