package com.velvonia.model.contentprovider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

public class ContentProviderHelper {
	
	private static ContentProviderHelper instance = null;
	
	private Context context;
	
	private ContentProviderHelper(Context context) {
		this.context = context;
	}
	
	public static ContentProviderHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ContentProviderHelper(context);
		}
		return instance;
	}

	/**
	 * Restituisce l'utenza virtuale associata all'utente corrente.
	 * 
	 * @return l'utente virtuale letto dal content provider
	 */
	public UtenteVirtuale getVirtualUser() {
		String utenza = null;
		boolean flagAbilitato = false;
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cur = contentResolver.query(IntesaSanPaoloContractDB.UtentiVirtuali.CONTENT_URI, new String[] {}, "", new String[] {}, "");
		if (cur.moveToFirst()) {
			utenza = cur.getString(cur.getColumnIndex(IntesaSanPaoloContractDB.UtentiVirtualiColumns.UTENZA));
			flagAbilitato = Boolean.parseBoolean(cur.getString(cur.getColumnIndex(IntesaSanPaoloContractDB.UtentiVirtualiColumns.FLAG_ABILITATO)));
			cur.close();
		}
		UtenteVirtuale utente = new UtenteVirtuale();
		utente.setEnabled(flagAbilitato);
		utente.setUserId(utenza);
		return utente;
	}
	
}
