/*
 * Creates and migrates the environment table S in its own database file at schema version 3.
 * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored version is lower.
 */
package ams.moveandpaymodule.hce.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This class helps to create the sqlite database
 *
 */
final class EnvironmentDbHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 3;
    // Database Name
    private static final String DATABASE_FILENAME = "ennn.db";

    EnvironmentDbHelper(Context mContext) {
        super(mContext, DATABASE_FILENAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // A new database gets every column at once, including J, so no upgrade step runs for it.
        db.execSQL("create table S (U INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT , K VARCHAR(255) , T INTEGER , P INTEGER , O INTEGER , F INTEGER(1) , Y INTEGER(1) DEFAULT -1, A INTEGER(1) , Q VARCHAR(255) , J VARCHAR(255) , L BLOB NOT NULL  )");
    }

    /**
     * @param db         Database
     * @param oldVersion Old database version
     * @param newVersion New database version
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
                                int newVersion) {
        // Upgrade steps are cumulative: from version 1 both blocks run (F, Y, A, Q, then J), and
        // from version 2 only J is added. Existing rows get Y = -1 from the column default.
        if(oldVersion == 1){
            db.execSQL("ALTER TABLE S ADD F INTEGER(1)");
            db.execSQL("ALTER TABLE S ADD Y INTEGER(1) DEFAULT -1");
            db.execSQL("ALTER TABLE S ADD A INTEGER(1)");
            db.execSQL("ALTER TABLE S ADD Q VARCHAR(255)");
        }

        if(oldVersion <= 2){
            db.execSQL("ALTER TABLE S ADD J VARCHAR(255)");
        }
    }
}
