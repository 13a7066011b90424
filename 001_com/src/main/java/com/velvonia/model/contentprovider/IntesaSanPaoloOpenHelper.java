package com.velvonia.model.contentprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvonia.applogic.utils.LogUtils;

/**
 * Crea e gestisce database SQL.
 */
public class IntesaSanPaoloOpenHelper extends SQLiteOpenHelper {

	public IntesaSanPaoloOpenHelper(Context context) {
		super(context, "com.velvonia.DATABASE", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(IntesaSanPaoloContractDB.UtentiVirtuali.getCreateTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtils.logInfo("INFO", "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + IntesaSanPaoloContractDB.UtentiVirtuali.TABLE_NAME);
		onCreate(db);
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if(!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}


}
