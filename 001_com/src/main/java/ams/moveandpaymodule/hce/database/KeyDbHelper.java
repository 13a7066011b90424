/*
 * Creates hcecards.db at schema version 2 with tables S, K and N; rows of K point to S through
 * column J and go with their S row, which SQLite enforces only when foreign keys are enabled.
 */
package ams.moveandpaymodule.hce.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class KeyDbHelper extends SQLiteOpenHelper {

	KeyDbHelper(Context context) {
		super(context, "hcecards.db", null, 2);
	}

	// Table creation
	@Override
	public final void onCreate(SQLiteDatabase database) {
		String query = "create table S (C BLOB NOT NULL , J VARCHAR(34) PRIMARY KEY , P INTEGER(1) , E VARCHAR(8) , Q INTEGER , A VARCHAR(12) , F VARCHAR(3) , K BLOB NOT NULL  )";

		database.execSQL(query);

		query = "create table K (J VARCHAR(34) , E VARCHAR(8) , S BLOB NOT NULL , PRIMARY KEY ( E , J), FOREIGN KEY (J) REFERENCES S (J) ON DELETE CASCADE)";

		database.execSQL(query);

		query = "create table N (U INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT , S BLOB NOT NULL )";
		database.execSQL(query);
	}

	/**
	 * Update the tables
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// A version 1 database lacks column A of S, so this adds it; fresh installs get A from
		// onCreate.
		if (oldVersion == 1) {
			database.execSQL("ALTER TABLE S ADD A VARCHAR(255)");
		}
	}
}
