package com.velvonia.model.contentprovider;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Definisce le costanti per il db utilizzato dall'applicazione, incluse
 * le costanti per implementare {@link ContentProvider}.
 */
public class IntesaSanPaoloContractDB {
	
	/**
	 * Il nome del {@link ContentProvider}.
	 */
	public static final String PROVIDER_NAME = "com.velvonia.model.contentprovider.intesasanpaolocontentprovider";
	
	/**
	 * Oggetto usufruito dal {@link ContentProvider} per gestire le URI richieste
	 * @see ContentProvider
	 */
	static final UriMatcher uriMatcher;
	
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, UtentiVirtuali.TABLE_NAME, IntesaSanPaoloContractDB.UTENTI_VIRTUALI);
		uriMatcher.addURI(PROVIDER_NAME, SessionCookie.TABLE_NAME, IntesaSanPaoloContractDB.SESSION_COOKIE);
	}
	
	public static final int UTENTI_VIRTUALI = 0;
	
	public static final int SESSION_COOKIE = 1;

	private interface ColumnType {
		String TEXT = "TEXT";
		String BOOLEAN = "BOOLEAN";
	}

	abstract static class StatementBinder {
	}

	/**
	 * Rappresenta un insieme di colonne per la tabella UtentiVirtuali.
	 */
	protected interface UtentiVirtualiColumns {
		
		/**
		 * Rappresenta l'utenza per l'utente virtuale.
		 */
		String UTENZA = BaseColumns._ID;

		/**
		 * Rappresenta se l'utente virtuale è abilitato.
		 */
		String FLAG_ABILITATO = "abilitato";
		
	}

	/**
	 * Tabella UtentiVirtuali.
	 */

	public static final class UtentiVirtuali implements UtentiVirtualiColumns {

		/**
		 * Nome della tabella.
		 */
		public static final String TABLE_NAME = "UtentiVirtuali";

		/**
		 * Uri per {@link UtentiVirtuali}.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/" + TABLE_NAME);

		/**
		 * Array di Stringhe che rappresenta le colonne di {@link UtentiVirtualiColumns}.
		 */
		public static final String[] COLUMNS = {
			UtentiVirtuali.UTENZA,
			UtentiVirtuali.FLAG_ABILITATO
		};
		
		/**
		 * Creazione tabella UtentiVirtuali.
		 * 
		 * @return statement
		 */
		public static String getCreateTableSql() {
			return "CREATE TABLE " + TABLE_NAME + " ("
					+ UtentiVirtualiColumns.UTENZA + " " + ColumnType.TEXT + " PRIMARY KEY, "
					+ UtentiVirtualiColumns.FLAG_ABILITATO + " " + ColumnType.BOOLEAN
			+ ")";
		}

	}

	/**
	 * Tabella SessionCookie.
	 */

	public static final class SessionCookie {

		/**
		 * Nome della tabella.
		 */
		public static final String TABLE_NAME = "SessionCookie";
		
	}
	
	

}
