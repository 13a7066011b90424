/*
 * Keeps one account record in table A, encrypting every field with SessionCrypto before writing
 * and decrypting it on read. One shared instance holds the handle and Android context in static
 * fields; open must run first to set both, and close balances each open through a counter so the
 * connection stays up until the last holder releases it. The other methods call ensureOpen to
 * reopen a connection closed meanwhile. Columns map as B account number, C PIN key, D data key, E
 * main key, G secondary key, F session key.
 */
package ams.moveandpaymodule.hce.database;

import ams.moveandpaymodule.hce.bean.AccountInfo;
import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.HexBuffer;
import ams.moveandpaymodule.hce.security.SessionCrypto;
import ams.moveandpaymodule.hce.utils.AppStatusStore;
import ams.moveandpaymodule.hce.utils.HCESession;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class AccountDao
{
	private static SQLiteDatabase database = null;

	private static AccountDao instance = null;

	private static Context context = null;

	private AccountDbHelper dbHelper = null;

	private int openCount = 0;

	private boolean closing = false;

	public static AccountDao getInstance() {
		if (instance == null) {
			instance = new AccountDao();
		}
		return instance;
	}

	/**
	 * Reopens with the stored context when the handle has been closed, resetting the counter to
	 * zero so open builds a fresh helper; any Throwable is printed and swallowed, leaving the
	 * caller with the current handle.
	 */
	private void ensureOpen() {
		try {

			if (!database.isOpen()) {
				openCount = 0;
				open(context);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Open the database
	 *
	 * @param context android context
	 * @return this instance
	 * @throws SQLException if database does not open or create
	 */
	public final AccountDao open(Context context) throws SQLException
	{
		synchronized(this)
		{
			AccountDao.context = context;

			// Only the first holder creates the helper and connection; later calls just raise the
			// counter, so two opens and one close leave the connection open.
			if(openCount == 0)
			{
				this.dbHelper = new AccountDbHelper(context);
				database = dbHelper.getWritableDatabase();

				// Foreign key enforcement is switched on per connection, and only for a writable
				// one.
				if(!database.isReadOnly())
				{

					try {
						if (!database.isOpen()) {
							database = dbHelper.getWritableDatabase();
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}

					// Enable foreign key constraints
					database.execSQL ("PRAGMA foreign_keys = ON;");
				}
			}

			openCount++;

			return this;
		}
	}

	public final void insert(AccountInfo account) throws Exception {

		ContentValues values = new ContentValues();

		SessionCrypto _sessionCrypto = new SessionCrypto();

		// The status is kept through AppStatusStore, not in table A; load reads it back from
		// there.
		AppStatusStore.setAppStatus (context, account.getAccountStatus());

		// Null fields are left out of the values, so their columns stay NULL; the account number
		// string is turned into its bytes before encryption.
		if (account.getAccountNumber() != null) {
			values.put("B", _sessionCrypto.encryptWithSession(new HexBuffer(account.getAccountNumber().getBytes()), context).getBytes());
		}
		if (account.getPinKey() != null) {
			values.put("C", _sessionCrypto.encryptWithSession(account.getPinKey(), context).getBytes());
		}
		if (account.getDataKey() != null) {
			values.put("D", _sessionCrypto.encryptWithSession(account.getDataKey(), context).getBytes());
		}
		if (account.getMainKey() != null) {
			values.put("E", _sessionCrypto.encryptWithSession(account.getMainKey(), context).getBytes());
		}
		if (account.getSecondaryKey() != null) {
			values.put("G", _sessionCrypto.encryptWithSession(account.getSecondaryKey(), context).getBytes());
		}
		if (account.getSessionKey() != null) {
			values.put("F", _sessionCrypto.encryptWithSession(new HexBuffer(account.getSessionKey().getBytes()), context).getBytes());
		}

		ensureOpen();

		database.insertOrThrow("A", null, values);

	}

	/**
	 * Update an object in database
	 *
	 * @param account the account to store
	 * @return the number of rows updated
	 */
	public final long update(AccountInfo account) throws Exception {

		ContentValues values = new ContentValues();

		SessionCrypto _sessionCrypto = new SessionCrypto();

		AppStatusStore.setAppStatus (context, account.getAccountStatus());

		// A null field is omitted here and keeps its stored value rather than being cleared.
		if (account.getAccountNumber() != null) {
			values.put("B", _sessionCrypto.encryptWithSession(new HexBuffer(account.getAccountNumber().getBytes()), context).getBytes());
		}

		if (account.getPinKey() != null) {
			values.put("C", _sessionCrypto.encryptWithSession(account.getPinKey(), context).getBytes());
		}

		if (account.getDataKey() != null) {
			values.put("D", _sessionCrypto.encryptWithSession(account.getDataKey(), context).getBytes());
		}

		if (account.getMainKey() != null) {
			values.put("E", _sessionCrypto.encryptWithSession(account.getMainKey(), context).getBytes());
		}

		if (account.getSecondaryKey() != null) {
			values.put("G", _sessionCrypto.encryptWithSession(account.getSecondaryKey(), context).getBytes());
		}

		if (account.getSessionKey() != null) {
			values.put("F", _sessionCrypto.encryptWithSession(new HexBuffer(account.getSessionKey().getBytes()), context).getBytes());
		}

		ensureOpen();

		// With no where clause every row of table A receives the values; the result is the number
		// of rows changed.
		return database.update("A", values, null, null);
	}

	public final void close()
	{
		synchronized (this)
		{
			closing = true;

			// The connection closes only when the last holder releases; calls with the counter
			// already at zero just toggle the flag.
			if(openCount == 1)
			{
				dbHelper.close();
				database.close();
			}

			if(openCount > 0)
				openCount--;

			closing = false;
		}
	}

	public final AccountInfo load() throws Exception {

        String[] projection = {
          "U", "B", "C",
                "D", "E", "G",
                "F"
        };

		Cursor c;

		ensureOpen();

		c = database.query("A", projection, null, null, null, null, null);

		c.getCount();

		if (c == null || c.getCount() <= 0)
			return null;

		// Only the first row is read; an empty table gives null.
		if(!c.moveToFirst())
			return null;

        AccountInfo account = new AccountInfo();

		SessionCrypto _sessionCrypto = new SessionCrypto();

		// The session is marked ready while decryption runs and, in the finally block, reset to
		// not ready with no pending reader, whether decryption succeeds or throws.
		HCESession.getInstance().setReady (true);

        try {

            account.setAccountStatus (AppStatusStore.getAppStatus(context));

            byte[] accountNumber = c.getBlob(c.getColumnIndex("B"));

            if (accountNumber != null) {
                Buffer accBuf = _sessionCrypto.decryptWithSession(new HexBuffer(accountNumber), context);
                // Decrypted bytes become the account number through the platform default charset,
                // mirroring getBytes in insert.
                account.setAccountNumber(new String(accBuf.getBytes()));
            }

            byte[] pinKey = c.getBlob(c.getColumnIndex("C"));

            if (pinKey != null) {
                account.setPinKey(_sessionCrypto.decryptWithSession(new HexBuffer(pinKey), context));
            }

            byte[] dataKey = c.getBlob(c.getColumnIndex("D"));

            if (dataKey != null) {
                account.setDataKey(_sessionCrypto.decryptWithSession(new HexBuffer(dataKey), context));
            }

            byte[] mainKey = c.getBlob(c.getColumnIndex("E"));

            if (mainKey != null) {
                account.setMainKey(_sessionCrypto.decryptWithSession(new HexBuffer(mainKey), context));
            }

            byte[] secKey = c.getBlob(c.getColumnIndex("G"));

            if (secKey != null) {
                account.setSecondaryKey(_sessionCrypto.decryptWithSession(new HexBuffer(secKey), context));
            }

            byte[] sessionKey = c.getBlob(c.getColumnIndex("F"));

            if (sessionKey != null) {
                account.setSessionKey(_sessionCrypto.decryptWithSession(new HexBuffer(sessionKey), context));
            }

        }catch (Exception e) {
			e.printStackTrace();
			// Rethrown after printing, so callers see decryption failures; the cursor is closed
			// either way.
			throw e;
		} finally {

			HCESession.getInstance().setReady (false);
			HCESession.getInstance().setPendingReader (null);

			try {
				c.close();
			} catch (Throwable t) {}
		}

        return account;
    }

	/**
	 * Returns the decrypted account number bytes, or null when the table is empty, the column is
	 * NULL or decryption fails; failures are printed, not thrown.
	 */
	public final Buffer loadKey () {
		String[] projection = {
				"U", "B"
		};

		Buffer result = null;
		Cursor c;

		ensureOpen();

		c = database.query("A", projection, null, null, null, null, null);

		c.getCount();
		if (c == null || c.getCount() <= 0)
			return result;

		if(!c.moveToFirst())
			return result;

		AccountInfo account = new AccountInfo();

		SessionCrypto _sessionCrypto = new SessionCrypto();

		Buffer accBuf;

		try {

			byte[] accountNumber = c.getBlob(c.getColumnIndex("B"));

			if (accountNumber != null) {
				accBuf = _sessionCrypto.decryptWithSession(new HexBuffer(accountNumber), context);
				account.setAccountNumber(new String(accBuf.getBytes()));
				result = accBuf;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// Unlike load, this clears the pending reader without touching the ready flag.
			HCESession.getInstance().setPendingReader (null);

		}

		return result;

	}

	public final void delete () {

		ensureOpen();

		// Removes every row of table A; the status in AppStatusStore is left as is.
		database.delete("A", null, null);
	}
}
