package com.quateren.aotp.lib.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The account store in the app's private SQLite database (table accounts: id, record).
 */
public class DbStore extends SQLiteOpenHelper implements Store {

    private static final String DB_NAME = "quaterenotp.db";
    private static final String TABLE = "accounts";

    public DbStore(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, record TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only one version so far
    }

    @Override
    public void write(String id, String record) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("record", record);
        getWritableDatabase().replaceOrThrow(TABLE, null, values);
    }

    @Override
    public String read(String id) {
        Cursor c = getReadableDatabase().query(TABLE, new String[] { "record" }, "id = ?", new String[] { id }, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public String[] readAll() {
        Cursor c = getReadableDatabase().query(TABLE, new String[] { "record" }, null, null, null, null, "id");
        try {
            List<String> records = new ArrayList<String>();
            while (c.moveToNext()) {
                records.add(c.getString(0));
            }
            return records.toArray(new String[records.size()]);
        } finally {
            c.close();
        }
    }

    @Override
    public void delete(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[] { id });
    }
}
