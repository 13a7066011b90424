package com.velvonia.model.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.NetworkConfigurator;

import okhttp3.Cookie;

public class IntesaSanPaoloContentProvider extends ContentProvider {
	private IntesaSanPaoloOpenHelper openHelper;

	/**
	 * Effettua inizializzazioni necessarie 
	 */
	@Override
	public boolean onCreate() {
		LogUtils.logInfo("INFO", "IntesaSanPaoloContentProvider: onCreate()");
		this.openHelper = new IntesaSanPaoloOpenHelper(getContext());
		return false;
	}

	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		switch(IntesaSanPaoloContractDB.uriMatcher.match(uri)) {
		case IntesaSanPaoloContractDB.UTENTI_VIRTUALI:
				SQLiteDatabase db = openHelper.getReadableDatabase();
				SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
				queryBuilder.setTables(getTableName(uri));
				cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
				LogUtils.logInfo("INFO", "Cursor n° results: " + cursor.getCount());
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case IntesaSanPaoloContractDB.SESSION_COOKIE:
			Cookie cookie = NetworkConfigurator.getInstance().getCookieHandler().getSessionCookie();
			if (cookie != null) {
				MatrixCursor matrixCursor = new MatrixCursor(new String[] { "name", "value", "domain", "path",
						"httpOnly", "expiresAt", "secure" });
				matrixCursor.addRow(new Object[] { cookie.name(), cookie.value(), cookie.domain(), cookie.path(),
						cookie.httpOnly(), cookie.expiresAt(), cookie.secure() });
				cursor = matrixCursor;
			}
			break;
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		switch(IntesaSanPaoloContractDB.uriMatcher.match(uri)) {
		case IntesaSanPaoloContractDB.UTENTI_VIRTUALI:
			LogUtils.logInfo("INFO", "IntesaSanPaoloContentProvider: insert()");
			SQLiteDatabase db = openHelper.getWritableDatabase();
			String tableName = getTableName(uri);
			if (tableName != null) {
				try {
					long id = db.insertOrThrow(tableName, null, values);
					result = ContentUris.withAppendedId(uri, id);
				} catch(Exception e) {
					LogUtils.reportException(e);
				}
			} else {
				LogUtils.logError("ERROR", "IntesaSanPaoloContentProvider (insert): UnknownUri");
			}
			break;

		}
		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int ret = -1;
		switch(IntesaSanPaoloContractDB.uriMatcher.match(uri)) {
		case IntesaSanPaoloContractDB.UTENTI_VIRTUALI:
			LogUtils.logInfo("INFO", "IntesaSanPaoloContentProvider: delete()");
			SQLiteDatabase db = openHelper.getReadableDatabase();
			ret = 0;
			try {
				ret = db.delete(getTableName(uri), selection, selectionArgs);
			} catch(RuntimeException e) {

			}
			break;

		}
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int ret = -1;
		switch(IntesaSanPaoloContractDB.uriMatcher.match(uri)) {
		case IntesaSanPaoloContractDB.UTENTI_VIRTUALI:
			LogUtils.logInfo("INFO", "IntesaSanPaoloContentProvider: update()");
			SQLiteDatabase db = openHelper.getReadableDatabase();
			ret = 0;
			try {
				ret = db.update(getTableName(uri), values, selection, selectionArgs);
			} catch(RuntimeException e) {
			}
			break;
		case IntesaSanPaoloContractDB.SESSION_COOKIE:
			Cookie.Builder builder = new Cookie.Builder()
				.name(values.getAsString("name"))
				.value(values.getAsString("value"))
				.domain(values.getAsString("domain"))
				.path(values.getAsString("path"))
				.expiresAt(values.getAsLong("expiresAt"));
			if (values.getAsBoolean("httpOnly")) {
				builder.httpOnly();
			}
			if (values.getAsBoolean("secure")) {
				builder.secure();
			}
			NetworkConfigurator.getInstance().getCookieHandler().setSessionCookie(builder.build());
			ret = 1;
			break;
		}

		return ret;
	}


	public String getTableName(Uri uri) {
		String table = null;
		switch (IntesaSanPaoloContractDB.uriMatcher.match(uri)) {
		case IntesaSanPaoloContractDB.UTENTI_VIRTUALI:
			table = IntesaSanPaoloContractDB.UtentiVirtuali.TABLE_NAME;
			break;
		}

		return table;
	}
	
}
