/*
 * Creates the key table S, with an autoincrement id U and a required blob K, in its own database
 * file at schema version 1.
 */
package ams.moveandpaymodule.hce.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This class helps to create the sqlite database
 *
 */
final class KeyBlobDbHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_FILENAME = "KKK.db";

    KeyBlobDbHelper(Context mContext) {
        super(mContext, DATABASE_FILENAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // K is NOT NULL, so every stored row carries a key blob.
        db.execSQL("create table S (U INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT , K BLOB NOT NULL  )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
