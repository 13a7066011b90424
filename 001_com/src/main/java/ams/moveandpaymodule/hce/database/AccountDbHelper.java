/*
 * Creates and opens hceaccount.db at schema version 1, holding table A with an autoincrement key U
 * and nullable blob columns for the account fields.
 */
package ams.moveandpaymodule.hce.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AccountDbHelper extends SQLiteOpenHelper {

	AccountDbHelper(Context context) {
		super(context, "hceaccount.db", null,
				1);
	}

	// Table creation
	@Override
	public final void onCreate(SQLiteDatabase database) {
		String query = "create table A (U INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT , B BLOB NULL,  C BLOB NULL,  D BLOB NULL,  E BLOB NULL,  G BLOB NULL,  F BLOB NULL  )";
		database.execSQL(query);
	}

	/**
	 * Does nothing, so raising the version leaves the schema as created.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
	}
}
