package ams.moveandpaymodule.hce.database;

import ams.moveandpaymodule.hce.auth.SessionKeys;
import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.BufferFactory;
import ams.moveandpaymodule.hce.buffer.HexBuffer;
import ams.moveandpaymodule.hce.context.NfcContext;
import ams.moveandpaymodule.hce.crypto.XorMasker;
import ams.moveandpaymodule.hce.context.data.ApduData;
import ams.moveandpaymodule.hce.session.PaymentSession;
import ams.moveandpaymodule.hce.session.RecordList;
import ams.moveandpaymodule.hce.registry.CardRegistry;
import ams.moveandpaymodule.hce.security.SessionCrypto;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton over one shared SQLiteDatabase. Values used as lookup keys are stored encrypted as hex
 * text, so queries encrypt the search value the same way before comparing. Lookups match only if
 * encrypting the same text gives the same hex as when it was stored.
 */
public final class CardDatabase {
	private static SQLiteDatabase database = null;
	private static CardDatabase instance = null;
	private KeyDbHelper helper = null;
	private Context context = null;
	private int openCount = 0;
	private boolean closing = false;

	private CardDatabase() {
	}

	public static CardDatabase getInstance() {
		if (CardDatabase.instance == null) {
			CardDatabase.instance = new CardDatabase();
		}
		return CardDatabase.instance;
	}

	/**
	 * Opens are reference-counted. Only the first open creates the helper and the writable
	 * database, and foreign keys are enabled only on a writable database. Each call must be paired
	 * with close.
	 */
	public final CardDatabase open(final Context context) throws SQLException {
		synchronized (this) {
			try {
				if (this.closing) {
					;
				}
			} catch (Exception lc) {
				;
			}
			this.context = context;
			int oc = this.openCount;
			if (this.openCount == 0) {
				this.helper = new KeyDbHelper(context);
				CardDatabase.database = this.helper.getWritableDatabase();
				if (!CardDatabase.database.isReadOnly()) {
					try {
						if (!CardDatabase.database.isOpen()) {
							CardDatabase.database = this.helper.getWritableDatabase();
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					CardDatabase.database.execSQL("PRAGMA foreign_keys = ON;");
				}
			}
			++this.openCount;
			int newCount = this.openCount;
			return this;
		}
	}

	/**
	 * The database closes only when the count drops from one to zero. A call with the count at
	 * zero leaves it at zero.
	 */
	public final void close() {
		synchronized (this) {
			this.closing = true;
			int oc = this.openCount;
			if (this.openCount == 1) {
				this.helper.close();
				CardDatabase.database.close();
			}
			if (this.openCount > 0) {
				--this.openCount;
			}
			int newCount = this.openCount;
			this.closing = false;
		}
	}

	/**
	 * Returns at most one card: the row with P = 1, else the first MASTERCARD row, else the first
	 * VISA row. Column A holds the upper-cased circuit name written by insertCard. An empty list
	 * means no card matched.
	 */
	public final RecordList getDefaultCard() throws Exception {
		RecordList cList = null;
		Cursor cursor = null;
		SessionCrypto cipher = new SessionCrypto();
		try {
			this.ensureOpen();
			cursor = CardDatabase.database.query(
					"S",
					new String[] { "C", "J", "K", "P", "E", "F" }, "P = 1",
					null, null, null, null);
			if (cursor.getCount() == 0) {
				cursor.close();
				cursor = CardDatabase.database.query(
						"S",
						new String[] { "C", "J", "K", "P", "E", "F" }, "A = ?",
						new String[] { "MASTERCARD" }, null, null, null);
				if (cursor.getCount() == 0) {
					cursor.close();
					cursor = CardDatabase.database
							.query("S",
									new String[] { "C", "J", "K", "P", "E", "F" }, "A = ?",
									new String[] { "VISA" }, null, null,
									null);
					cursor.getCount();
				}
			}
			cList = new RecordList();
			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToNext()) {
				PaymentSession rec = new PaymentSession();
				// E holds the encrypted counter as hex text, and the decrypted bytes are read as a
				// hex number: 00 01 gives 1. Values above 7FFFFFFF throw NumberFormatException.
				rec.setCounter(Integer.parseInt(PaymentUtils
						.toHexString(cipher
								.decryptWithSession(
										new HexBuffer(PaymentUtils
												.hexToBytes(cursor.getString(cursor
														.getColumnIndex("E")))),
												this.context).getBytes()), 16));
				rec.setCardNumber(new String(cipher.decryptWithSession(
						new HexBuffer(cursor.getBlob(cursor
								.getColumnIndex("C"))),
						this.context).getBytes()));
				rec.setMessage(cursor.getString(cursor
						.getColumnIndex("F")));
				// Any nonzero P marks the default card.
				rec.setActive((((cursor.getInt(cursor.getColumnIndex("P"))) == 0) ? false
						: true));
				rec.setPayload(new HexBuffer(cipher.decryptWithSession(
						new HexBuffer(PaymentUtils.hexToBytes(cursor
								.getString(cursor
										.getColumnIndex("J")))),
										this.context).getBytes()));
				Buffer buf = cipher.decryptWithSession(
						new HexBuffer(cursor.getBlob(cursor
								.getColumnIndex("K"))), this.context);
				new String(buf.getBytes());
				// K holds the full encrypted card message, from which the remaining card details
				// are filled.
				CardRegistry.fillCardDetails(new String(buf.getBytes()), rec);
				cList.addRecord(rec);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			throw e2;
		} finally {
			// The pending reader is cleared whatever the outcome.
			HCESession.getInstance().setPendingReader(null);
			if (cursor != null) {
				cursor.close();
			}
		}
		return cList;
	}

	public final RecordList getAllCards() throws Exception {
		RecordList cList = null;
		Cursor cursor = null;
		SessionCrypto cipher = new SessionCrypto();
		try {
			this.ensureOpen();
			cursor = CardDatabase.database.query(
					"S",
					new String[] { "C", "J", "K", "P", "E", "F" }, null,
							null, null, null, null);
			cursor.getCount();
			cList = new RecordList();
			while (cursor != null && cursor.getCount() > 0
					&& cursor.moveToNext()) {
				PaymentSession rec = new PaymentSession();
				rec.setCounter(Integer.parseInt(PaymentUtils
						.toHexString(cipher
								.decryptWithSession(
										new HexBuffer(PaymentUtils
												.hexToBytes(cursor.getString(cursor
														.getColumnIndex("E")))),
												this.context).getBytes()), 16));
				rec.setCardNumber(new String(cipher.decryptWithSession(
						new HexBuffer(cursor.getBlob(cursor
								.getColumnIndex("C"))),
						this.context).getBytes()));
				rec.setMessage(cursor.getString(cursor
						.getColumnIndex("F")));
				rec.setActive((((cursor.getInt(cursor.getColumnIndex("P"))) == 0) ? false
						: true));
				rec.setPayload(new HexBuffer(cipher.decryptWithSession(
						new HexBuffer(PaymentUtils.hexToBytes(cursor
								.getString(cursor
										.getColumnIndex("J")))),
										this.context).getBytes()));
				Buffer buf = cipher.decryptWithSession(
						new HexBuffer(cursor.getBlob(cursor
								.getColumnIndex("K"))), this.context);
				new String(buf.getBytes());
				CardRegistry.fillCardDetails(new String(buf.getBytes()), rec);
				cList.addRecord(rec);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			throw e2;
		} finally {
			// Runs after every listing, whether it succeeded or failed.
			SessionCrypto.reset();
			HCESession.getInstance().setPendingReader(null);
			if (cursor != null) {
				cursor.close();
			}
		}
		return cList;
	}

	/**
	 * Reads the entry count Q of the card whose J matches the current channel payload. A matching
	 * row must exist; with none, the cursor read throws.
	 */
	public final int getCardCounter() throws Exception {
		Cursor cursor = null;
		SessionCrypto cipher = new SessionCrypto();
		// J holds the encrypted hex text of the payload, so the payload is turned into hex text
		// before encryption.
		String hexAID = PaymentUtils.toHexString(cipher
				.encryptWithSession(
						new HexBuffer(PaymentUtils.toHexString(NfcContext.getInstance().getChannel()
								.getPayload().getBytes()).getBytes()),
								this.context).getBytes());
		this.ensureOpen();
		cursor = CardDatabase.database.query("S",
				new String[] { "Q" }, "J = ? ",
				new String[] { hexAID }, null, null, null);
		try {
			cursor.moveToFirst();
			int index = cursor.getInt(cursor
					.getColumnIndex("Q"));
			return index;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Reopens when the database was closed elsewhere, resetting the count first so open builds a
	 * new helper. Before the first open the database is null; the resulting exception is printed
	 * and swallowed, so open must be called first.
	 */
	private void ensureOpen() {
		try {
			if (!CardDatabase.database.isOpen()) {
				this.openCount = 0;
				this.open(this.context);
			}
		} catch (Throwable d) {
			d.printStackTrace();
		}
	}

	/**
	 * Moves the default flag P to newDefault. The last active card in cList counts as the old
	 * default. When it has the same payload as newDefault, nothing is written and 0 is returned.
	 * Otherwise the result is the row count of the last update.
	 */
	public final long setDefaultCard(final RecordList cList, final PaymentSession newDefault) throws Exception {
		long rc = 0L;
		SessionCrypto cipher = new SessionCrypto();
		PaymentSession cOld = null;
		for (int j = 0; j < cList.count(); ++j) {
			cList.getRecord(j);
			cList.getRecord(j).isActive();
			if (cList.getRecord(j).isActive()) {
				cOld = cList.getRecord(j);
			}
		}
		if (cOld != null) {
			cOld.getExpiryText();
			if (cOld.getPayloadString().equals(newDefault.getPayloadString())) {
				return rc;
			}
			ContentValues values = new ContentValues();
			values.put("P", 0);
			byte[] payload = cipher.encryptWithSession(
					new HexBuffer(PaymentUtils.toHexString(cOld.getPayload().getBytes())
							.getBytes()), this.context).getBytes();
			this.ensureOpen();
			rc = CardDatabase.database.update(
					"S",
					values,
					"J = ? ",
					new String[] { PaymentUtils
							.toHexString(payload) });
		}
		ContentValues values = new ContentValues();
		values.put("P", 1);
		newDefault.getExpiryText();
		byte[] payload2 = cipher.encryptWithSession(
				new HexBuffer(PaymentUtils.toHexString(newDefault.getPayload()
						.getBytes()).getBytes()), this.context).getBytes();
		this.ensureOpen();
		rc = CardDatabase.database.update(
				"S",
				values,
				"J = ? ",
				new String[] { PaymentUtils
						.toHexString(payload2) });
		return rc;
	}

	/**
	 * Deletes every stored entry of every card and returns the rows deleted.
	 */
	public final int clearEntries() throws Exception {
		try {
			this.ensureOpen();
			return CardDatabase.database.delete("K", null,
					null);
		} catch (Exception e3) {
			e3.printStackTrace();
			throw e3;
		}
	}

	/**
	 * Deletes all cards, then all entries.
	 */
	public final void clearAll() throws Exception {
		this.ensureOpen();
		long rc = CardDatabase.database.delete("S", null,
				null);
		this.ensureOpen();
		CardDatabase.database.delete("K", null,
				null);
	}

	public final long clearSessionData() {
		this.ensureOpen();
		return CardDatabase.database.delete("N", null,
				null);
	}

	public final long addCard() throws Exception {
		this.ensureOpen();
		CardDatabase.database.beginTransaction();
		long rc = 0L;
		try {
			// ATC is the counter before the increment. It selects the entry deleted below, while
			// the incremented value is stored as the card's new counter.
			int ATC = NfcContext.getInstance().getChannel().getCounter();
			NfcContext.getInstance().getChannel().getCounter();
			NfcContext.getInstance().getChannel().incrementCounter();
			NfcContext.getInstance().getChannel().getCounter();
			String ATClen = BufferFactory.getInstance().intToHex(
					NfcContext.getInstance().getChannel().getCounter());
			// A two-character hex value is padded to four, e.g. "1A" becomes "001A", so such a
			// counter encodes as two bytes.
			if (ATClen.length() == 2) {
				ATClen = "00" + ATClen;
			}
			rc = this
					.updateCardKey(
							new HexBuffer(
									PaymentUtils.hexToBytes(ATClen)),
									NfcContext.getInstance().getChannel()
									.getPayload());
			// Commit only when neither the counter update nor the entry delete returned -1.
			// Otherwise endTransaction in finally rolls both back.
			if (rc != -1L) {
				rc = this.deleteEntry(NfcContext.getInstance().getChannel()
						.getPayloadString(), ATC);
				if (rc != -1L) {
					this.ensureOpen();
					CardDatabase.database.setTransactionSuccessful();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			this.ensureOpen();
			CardDatabase.database.endTransaction();
		}
		return rc;
	}

	/**
	 * Stores a new card from msg with P 0, Q 0 and status "ACT". Returns the row id, or -1 after
	 * any failure; failures are logged in status as E1, not thrown. A msg without AID and DC_ID
	 * also ends as -1, before anything is written.
	 */
	public final long insertCard(final String msg, final StringBuffer status) throws Exception {
		status.append("A1");
		SessionCrypto cipher = new SessionCrypto();
		try {
			ContentValues values = new ContentValues();
			HashMap<String, String> dMsg = CardRegistry.parseCardInfo(msg, status);
			if (dMsg == null) {
				status.append("A8[null]");
				throw new Exception("No value for AID and DCID found");
			}
			byte[] AID = cipher.encryptWithSession(
					new HexBuffer(dMsg.get("AID").getBytes()), this.context)
					.getBytes();
			values.put("C", AID);
			status.append("A2");
			byte[] DC_ID = cipher.encryptWithSession(
					new HexBuffer(dMsg.get("DC_ID").getBytes()), this.context)
					.getBytes();
			values.put("J", PaymentUtils.toHexString(DC_ID));
			status.append("A3");
			values.put("P", 0);
			String s = dMsg.get("circuit");
			status.append("A4[" + s + "]");
			String circuitCode;
			// Visa in any case maps to 0000, and every other circuit to 0001. E starts as this
			// value until a counter update overwrites it, so read back as a counter it gives 0 or
			// 1.
			if (s.equalsIgnoreCase("Visa")) {
				circuitCode = "0000";
			} else {
				circuitCode = "0001";
			}
			values.put("Q", 0);
			// Upper-cased so the literals in getDefaultCard match.
			values.put("A", s.toUpperCase());
			String paymentType = PaymentUtils.toHexString(cipher
					.encryptWithSession(
							new HexBuffer(PaymentUtils
									.hexToBytes(circuitCode)), this.context).getBytes());
			values.put("E", paymentType);
			status.append("A5[" + paymentType + "]");
			byte[] msgBytes = cipher.encryptWithSession(
					new HexBuffer(msg.getBytes("UTF-8")), this.context).getBytes();
			values.put("K", msgBytes);
			status.append("A6");
			String st = "ACT";
			values.put("F", st);
			status.append("A7[" + st + "]");
			this.ensureOpen();
			return CardDatabase.database.insert("S", null, values);
		} catch (Exception e) {
			status.append("E1[" + e.getMessage() + "]");
			e.printStackTrace();
		} finally {
			HCESession.getInstance().setPendingReader(null);
		}
		return -1L;
	}

	/**
	 * Keeps a single session row by clearing the table before the insert. Null data changes
	 * nothing and returns 0; a failed insert also returns 0, after the clear.
	 */
	public final long insertSessionData(final Buffer data) {
		long rc = 0L;
		if (data != null) {
			this.clearSessionData();
			ContentValues values = new ContentValues();
			values.put("S", data.getBytes());
			this.ensureOpen();
			try {
				rc = CardDatabase.database.insertOrThrow("N",
						null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rc;
	}

	public final Buffer getSessionData() {
		Buffer data = null;
		this.ensureOpen();
		Cursor cursor = CardDatabase.database.query(
				"N", new String[] { "U", "S" }, null, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			cursor.getCount();
			// Index 1 is the "S" column in the projection order above. Only the first row is read,
			// and null is returned when table N is empty.
			data = new HexBuffer(cursor.getBlob(1));
			PaymentUtils.toHexString(data.getBytes());
		}
		if (cursor != null) {
			cursor.close();
		}
		return data;
	}

	/**
	 * Counts the stored entries whose J matches msg once msg is UTF-8 encoded and encrypted.
	 */
	public final int countEntries(final String msg) throws Exception {
		synchronized (this) {
			SessionCrypto cipher = new SessionCrypto();
			try {
				String AID = PaymentUtils.toHexString(
						cipher.encryptWithSession(
								new HexBuffer(msg.getBytes("UTF-8")),
								this.context).getBytes());
				this.ensureOpen();
				Cursor entries = CardDatabase.database.query(
						"K",
						new String[] { "J", "E", "S" },
								"J = ?", new String[] { AID },
								null, null, null);
				int count = entries.getCount();
				entries.close();
				return count;
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			} finally {
				HCESession.getInstance().setPendingReader(null);
			}
		}
	}

	/**
	 * Deletes every stored entry of AIDId and returns the count, or -1 on failure. Progress is
	 * appended to status.
	 */
	public final int deleteRecord(final String AIDId, final StringBuffer status) throws Exception {
		int rc = -1;
		status.append("D5[" + AIDId + "]");
		SessionCrypto cipher = new SessionCrypto();
		try {
			byte[] AIDIdEnc = cipher.encryptWithSession(new HexBuffer(
					AIDId.getBytes()), this.context).getBytes();
			String stra = PaymentUtils.toHexString(AIDIdEnc);
			status.append("D6");
			try {
				if (!CardDatabase.database.isOpen()) {
					status.append("D7");
					this.open(this.context);
				}
			} catch (Throwable j) {
				status.append("E2 [" + j.getMessage() + "]");
			}
			rc = CardDatabase.database.delete("K", "J = ? ",
					new String[] { stra });
			status.append("D7[" + rc + "]");
		} catch (Exception e) {
			status.append("E3[" + e.getMessage() + "]");
			e.printStackTrace();
			return -1;
		} finally {
			HCESession.getInstance().setPendingReader(null);
		}
		return rc;
	}

	/**
	 * Stores index as the counter of the current channel's card in one transaction. It commits
	 * even when no row matched, and rc is then 0.
	 */
	public final long updateKeyByIndex(final int index) throws Exception {
		long rc = -1L;
		this.ensureOpen();
		CardDatabase.database.beginTransaction();
		try {
			String ATClen = BufferFactory.getInstance().intToHex(index);
			if (ATClen.length() == 2) {
				ATClen = "00" + ATClen;
			}
			rc = this
					.updateCardKey(
							new HexBuffer(
									PaymentUtils.hexToBytes(ATClen)),
									NfcContext.getInstance().getChannel()
									.getPayload());
			this.ensureOpen();
			CardDatabase.database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			this.ensureOpen();
			CardDatabase.database.endTransaction();
		}
		return rc;
	}

	/**
	 * Writes msg, encrypted, into E of the card row whose J matches AIDBuf, and returns the number
	 * of rows updated.
	 */
	private long updateCardKey(final Buffer msg, final Buffer AIDBuf) throws Exception {
		long rc = 0L;
		SessionCrypto cipher = new SessionCrypto();
		try {
			HexBuffer bAID = new HexBuffer(msg.getBytes());
			String club = PaymentUtils.toHexString(cipher
					.encryptWithSession(bAID, this.context).getBytes());
			ContentValues values = new ContentValues();
			values.put("E", club);
			byte[] pAid = cipher.decryptWithSession(
					new HexBuffer(PaymentUtils.hexToBytes(club)),
					this.context).getBytes();
			int iX = Integer.parseInt(PaymentUtils.toHexString(pAid), 16);
			HexBuffer dLen = new HexBuffer(
					PaymentUtils.toHexString(AIDBuf.getBytes())
					.getBytes());
			byte[] dcid = cipher.encryptWithSession(dLen, this.context).getBytes();
			final String dest = PaymentUtils.toHexString(dcid);
			this.ensureOpen();
			rc = CardDatabase.database.update(
					"S",
					values,
					"J = ? ",
					new String[] { dest });
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			HCESession.getInstance().setPendingReader(null);
		}
		return rc;
	}

	/**
	 * Removes the entry of AIDId whose stored counter E equals ATC, with ATC padded and encrypted
	 * as it was stored.
	 */
	private int deleteEntry(final String AIDId, final int ATC) throws Exception {
		SessionCrypto cipher = new SessionCrypto();
		int rc = -1;
		try {
			byte[] AIDIdEnc = cipher.encryptWithSession(new HexBuffer(
					AIDId.getBytes("UTF-8")), this.context).getBytes();
			String stta = PaymentUtils.toHexString(AIDIdEnc);
			String stra = BufferFactory.getInstance().intToHex(ATC);
			if (stra.length() == 2) {
				stra = "00" + stra;
			}
			byte[] mlc = PaymentUtils.hexToBytes(stra);
			mlc = cipher.encryptWithSession(new HexBuffer(mlc), this.context).getBytes();
			stra = PaymentUtils.toHexString(mlc);
			this.ensureOpen();
			rc = CardDatabase.database.delete("K", "J = ? AND E = ? ", new String[] { stta, stra });
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			HCESession.getInstance().setPendingReader(null);
		}
		return rc;
	}

	/**
	 * Removes the card row whose J matches AIDId. Returns rows deleted, or -1 on failure without
	 * throwing.
	 */
	public final long deleteCard(final String AIDId) throws Exception {
		SessionCrypto cipher = new SessionCrypto();
		int rc = -1;
		try {
			byte[] AIDIdEnc = cipher.encryptWithSession(new HexBuffer(
					AIDId.getBytes("UTF-8")), this.context).getBytes();
			String encodedId = PaymentUtils.toHexString(AIDIdEnc);
			this.ensureOpen();
			rc = CardDatabase.database.delete("S",
					"J = ?",
					new String[] { encodedId });
		} catch (Exception e) {
			e.printStackTrace();
			rc = -1;
		} finally {
			HCESession.getInstance().setPendingReader(null);
		}
		return rc;
	}

	/**
	 * Looks up session keys for AIDId at counter ATC. Returns null when the card has no entries or
	 * none reaches ATC. The ready flag is set for the duration and cleared in finally.
	 */
	public final SessionKeys findCardInfo(final String AIDId, final int ATC, final Buffer pinKey, final boolean inc) throws Exception {
		Cursor cursor = null;
		SessionCrypto cipher = new SessionCrypto();
		try {
			HCESession.getInstance().setReady(true);
			byte[] AIDIdEnc = cipher.encryptWithSession(new HexBuffer(
					AIDId.getBytes("UTF-8")), this.context).getBytes();
			String stta = PaymentUtils.toHexString(AIDIdEnc);
			String stra = BufferFactory.getInstance().intToHex(ATC);
			if (stra.length() == 2) {
				stra = "00" + stra;
			}
			byte[] mlc = PaymentUtils.hexToBytes(stra);
			mlc = cipher.encryptWithSession(new HexBuffer(mlc), this.context).getBytes();
			PaymentUtils.toHexString(mlc);
			this.ensureOpen();
			cursor = CardDatabase.database.query(
					"K", new String[] { "J", "E", "S" },
							"J = ?", new String[] { stta },
							null, null, null);
			int countp = 0;
			countp = cursor.getCount();
			if (cursor != null && countp > 0 && cursor.moveToFirst()) {
				ArrayList<ApduData> pArrayList = new ArrayList<ApduData>();
				do {
					final ApduData dData = new ApduData();
					stta = cursor.getString(cursor
							.getColumnIndex("E"));
					byte[] ctr = PaymentUtils.hexToBytes(stta);
					Buffer tmpAID = new HexBuffer(ctr);
					tmpAID = cipher.decryptWithSession(tmpAID, this.context);
					stta = PaymentUtils.toHexString(tmpAID.getBytes());
					final Buffer idKey = new HexBuffer(cursor.getBlob(cursor
							.getColumnIndex("S")));
					dData.setCounter(tmpAID);
					dData.setId(AIDId);
					dData.setData(idKey);
					pArrayList.add(dData);
				} while (cursor.moveToNext());
				Collections.sort(pArrayList, new SortKeyComparator(this));
				int iy = Integer.parseInt(stra, 16);
				int i2 = 0;
				// the first stored entry whose counter reaches the requested ATC is used
				for (i2 = 0; i2 < pArrayList.size(); ++i2) {
					int ib = Integer.parseInt(PaymentUtils.toHexString(pArrayList
							.get(i2).getCounter().getBytes()),
							16);
					if (ib >= iy) {
						String hexStr = PaymentUtils.toHexString(pArrayList
								.get(i2).getCounter().getBytes());
						Buffer bTok = cipher.decryptWithSession(
								new HexBuffer(pArrayList.get(i2).getData().getBytes()),
								this.context);
						final String AIDIdEnc2 = new String(bTok.getBytes(),
								"UTF-8");
						SessionKeys result = new SessionKeys();
						SessionKeys skk = CardRegistry.parseSessionKeys(AIDIdEnc2);
						result.setWrapKey(pArrayList.get(i2).getCounter());
						result.setAlias(pArrayList.get(i2).getId());
						result.setCryptoKey(skk.getCryptoKey());
						result.setSessionKey(new HexBuffer(skk.getToken()));
						// With a PIN key, the token set above as session key is replaced by the
						// stored session key, and the master key is returned masked with the PIN
						// key. Without one, the terminal and card keys are returned instead.
						if (pinKey != null) {
							result.setSessionKey(skk.getSessionKey());
							result.setMasterKey(XorMasker.maskWithKey(skk.getMasterKey(), pinKey));
							byte[] btt = result.getMasterKey().getBytes();
							stta = PaymentUtils.toHexString(btt);
						} else {
							result.setTerminalKey(skk.getTerminalKey());
							result.setCardKey(skk.getCardKey());
						}
						if (inc
								&& NfcContext.getInstance().getChannel() != null) {
							// Only with inc set, and then to the requested ATC rather than to the
							// counter of the entry found.
							NfcContext.getInstance().getChannel().setCounter(iy);
						}
						return result;
					}
					stta = PaymentUtils.toHexString(pArrayList.get(i2).getCounter()
							.getBytes());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			HCESession.getInstance().setReady(false);
			HCESession.getInstance().setPendingReader(null);
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Works like findCardInfo, but returns Visa or Mastercard key data depending on
	 * PaymentUtils.isVisaCard().
	 */
	public final ApduData findCard(final String AIDId, final int ATC) throws Exception {
		SessionCrypto cipher = new SessionCrypto();
		Cursor cursor = null;
		int count = 0;
		try {
			byte[] AIDIdEnc = cipher.encryptWithSession(new HexBuffer(
					AIDId.getBytes("UTF-8")), this.context).getBytes();
			String stra = BufferFactory.getInstance().intToHex(ATC);
			if (stra.length() == 2) {
				stra = "00" + stra;
			}
			Buffer bctr = new HexBuffer(PaymentUtils.hexToBytes(stra));
			byte[] mlc = cipher.encryptWithSession(new HexBuffer(bctr.getBytes()),
					this.context).getBytes();
			PaymentUtils.toHexString(mlc);
			String stta = PaymentUtils.toHexString(AIDIdEnc);
			this.ensureOpen();
			cursor = CardDatabase.database.query(
					"K", new String[] { "J", "E", "S" },
							"J = ?", new String[] { stta },
							null, null, null);
			count = cursor.getCount();
			String st1 = count + "]";
			if (cursor != null && count > 0 && cursor.moveToFirst()) {
				ArrayList<ApduData> pArrayList = new ArrayList<ApduData>();
				do {
					final ApduData dData = new ApduData();
					stta = cursor.getString(cursor
							.getColumnIndex("E"));
					byte[] ctr = PaymentUtils.hexToBytes(stta);
					Buffer tmpAID = new HexBuffer(ctr);
					tmpAID = cipher.decryptWithSession(tmpAID, this.context);
					stta = PaymentUtils.toHexString(tmpAID.getBytes());
					final Buffer idKey = new HexBuffer(cursor.getBlob(cursor
							.getColumnIndex("S")));
					dData.setCounter(tmpAID);
					dData.setId(AIDId);
					dData.setData(idKey);
					pArrayList.add(dData);
				} while (cursor.moveToNext());
				Collections.sort(pArrayList, new SortKeyComparator(this));
				int iy = Integer.parseInt(stra, 16);
				int i2 = 0;
				// the first stored entry whose counter reaches the requested ATC is used
				for (i2 = 0; i2 < pArrayList.size(); ++i2) {
					int ib = Integer.parseInt(PaymentUtils.toHexString(pArrayList
							.get(i2).getCounter().getBytes()),
							16);
					if (ib >= iy) {
						String hexStr = PaymentUtils.toHexString(pArrayList
								.get(i2).getCounter().getBytes());
						Buffer bTok = cipher.decryptWithSession(
								new HexBuffer(pArrayList.get(i2).getData().getBytes()),
								this.context);
						final String AIDIdEnc2 = new String(bTok.getBytes(),
								"UTF-8");
						ApduData result = new ApduData();
						if (PaymentUtils.isVisaCard()) {
							ApduData skk = CardRegistry.parseApduData(AIDIdEnc2);
							result.setCounter(pArrayList.get(i2).getCounter());
							result.setId(AIDId);
							result.setVisaKey(skk.getVisaKey());
							result.setVisaKeyData(skk.getVisaKeyData());
							result.setVisaKeyInfo(skk.getVisaKeyInfo());
						} else {
							ApduData skk = CardRegistry.parseApduData(AIDIdEnc2);
							result.setCounter(pArrayList.get(i2).getCounter());
							result.setId(AIDId);
							result.setMastercardKey(skk.getMastercardKey());
							result.setMastercardKeyInfo(skk.getMastercardKeyInfo());
							result.setMastercardKeyData(skk.getMastercardKeyData());
						}
						// The channel counter becomes the counter of the entry found, which can be
						// higher than the requested ATC. findCardInfo instead sets the requested
						// value, and only when inc is set.
						NfcContext.getInstance().getChannel().setCounter(ib);
						return result;
					}
					stta = PaymentUtils.toHexString(pArrayList.get(i2).getCounter()
							.getBytes());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			HCESession.getInstance().setPendingReader(null);
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Parses a batch of entries from the token and replaces the stored entries of the card named
	 * by the first one. Returns the last insert's row id, or -1. Progress markers are appended to
	 * status.
	 */
	public final long insertEntry(final String AIDToken, final StringBuffer status) {
		status.append("D1");
		final SessionCrypto cipher = new SessionCrypto();
		try {
			if (AIDToken != null) {
				ArrayList<ApduData> pArrayList = CardRegistry.parseEntries(AIDToken, status);
				int ctBatch = pArrayList.size();
				status.append("D2[" + ctBatch + "]");
				if (ctBatch > 0) {
					final ApduData dData = pArrayList.get(0);
					byte[] tmpAID = cipher.encryptWithSession(
							new HexBuffer(dData.getId().getBytes()), this.context).getBytes();
					status.append("D3");
					final String AIDId = PaymentUtils.toHexString(tmpAID);
					// A token holding limited-use keys first refreshes the card counter, using the
					// data of the first parsed entry.
					if (AIDToken.indexOf("LimUseKey") != -1) {
						this.refreshEntry(AIDId,
								dData.getData(),
								status);
					}
					dData.getId();
					status.append("D4");
					// The stored entries of the card are removed before the batch is inserted, so
					// the batch replaces them.
					this.deleteRecord(dData.getId(), status);
					status.append("D8");
					long rc = -1L;
					try {
						for (int i = 0; i < ctBatch; ++i) {
							final ApduData aData = pArrayList.get(i);
							final ContentValues values = new ContentValues();
							// a failing entry is reported and skipped, the remaining ones are still stored
							try {
								if (aData.getId() != null) {
									aData.getId();
									PaymentUtils.toHexString(aData.getId().getBytes());
									byte[] pData = cipher.encryptWithSession(
											new HexBuffer(aData.getId().getBytes()),
											this.context).getBytes();
									status.append("D9[" + i + "]");
									values.put("J",
											PaymentUtils.toHexString(pData));
								}
								if (aData.getCounter() != null) {
									byte[] counter = cipher.encryptWithSession(
											new HexBuffer(aData.getCounter().getBytes()),
											this.context).getBytes();
									String digest = PaymentUtils.toHexString(counter);
									status.append("D10");
									values.put("E", digest);
								}
								if (aData.getData() != null) {
									byte[] data = cipher.encryptWithSession(
											aData.getData(),
											this.context).getBytes();
									status.append("D11");
									values.put("S", data);
								}
								try {
									if (!CardDatabase.database.isOpen()) {
										this.open(this.context);
									}
								} catch (Throwable e) {
									status.append("ET["
											+ e.getMessage() + "]");
								}
								// insertOrThrow throws on failure; the outer catch records E4 and
								// sets rc to -1 for this entry only.
								rc = CardDatabase.database.insertOrThrow(
										"K",
										null, values);
								// The count update has its own catch, so a failure there keeps the
								// inserted entry and does not mark it as failed.
								try {
									String tZ = aData.getId();
									status.append("D12");
									new SessionCrypto();
									final byte[] byteVal = tZ.getBytes();
									final byte[] tmpAID2 = cipher.encryptWithSession(
											new HexBuffer(byteVal),
											this.context).getBytes();
									final String AIDId2 = PaymentUtils
											.toHexString(tmpAID2);
									this.ensureOpen();
									final Cursor cursor = CardDatabase.database
											.query("S",
													new String[] { "Q" },
													"J = ? ",
													new String[] { AIDId2 },
													null, null, null);
									int iCount;
									try {
										cursor.moveToFirst();
										iCount = cursor
												.getInt(cursor
														.getColumnIndex("Q"));
									} finally {
										cursor.close();
									}
									// Q grows by one per stored entry: a card at Q 0 that receives
									// three entries ends at Q 3.
									++iCount;
									final ContentValues updateValues = new ContentValues();
									updateValues.put("Q",
											iCount);
									status.append("D13[" + iCount + "]");
									this.ensureOpen();
									int napp = CardDatabase.database
											.update("S",
													updateValues,
													"J = ? ",
													new String[] { AIDId2 });
									status.append("D14[" + napp
											+ "]");
								} catch (Exception e3) {
									e3.printStackTrace();
								}
							} catch (Throwable e4) {
								status.append("E4[" + e4.getMessage() + "]");
								PaymentUtils.toHexString(aData.getCounter().getBytes());
								e4.printStackTrace();
								rc = -1L;
								HCESession.getInstance().setPendingReader(null);
							}
						}
					} catch (Exception e2) {
						e2.printStackTrace();
						status.append("E5[" + e2.getMessage() + "]");
						return -1L;
					} finally {
						HCESession.getInstance().setPendingReader(null);
					}
					// Only the last entry's result is returned; an earlier failure is overwritten
					// by a later success.
					return rc;
				} else {
					status.append("D3");
				}
			} else {
				status.append("D15");
			}
			return -1L;
		} catch (Exception e5) {
			e5.printStackTrace();
			status.append("E6[" + e5.getMessage() + "]");
			return -1L;
		} finally {
			HCESession.getInstance().setPendingReader(null);
		}
	}

	/**
	 * Sets the card's counter in S from the first parsed entry. With a PIN key the counter becomes
	 * its value minus one; otherwise the stored entries' ATC values are written. Failures are only
	 * reported as "ATE" in status, so the caller carries on.
	 */
	private void refreshEntry(final String tst, final Buffer idKey, final StringBuffer status) {
		status.append("AT0");
		final SessionCrypto cipher = new SessionCrypto();
		try {
			HCESession.getInstance().setReady(true);
			SessionKeys sKeys = CardRegistry.parseSessionKeys(new String(idKey.getBytes()));
			if (sKeys.getPinKey() == null) {
				this.reencryptEntries(tst, status);
			} else {
				final Buffer pValue = sKeys.getPinKey();
				String stta = PaymentUtils.toHexString(pValue
						.getBytes());
				// For example, a PIN key of bytes 00 1A gives "001A", 26, and a stored counter of
				// 25.
				final int ATC = Integer.parseInt(stta, 16) - 1;
				status.append("AT6");
				String ATClen = BufferFactory.getInstance().intToHex(ATC);
				if (ATClen.length() == 2) {
					ATClen = "00" + ATClen;
				}
				Buffer bctr = new HexBuffer(PaymentUtils.hexToBytes(ATClen));
				status.append("AT7");
				byte[] mlc = cipher.encryptWithSession(
						new HexBuffer(bctr.getBytes()),
						this.context).getBytes();
				final String stra = PaymentUtils.toHexString(mlc);
				status.append("AT8");
				final ContentValues values = new ContentValues();
				values.put("E", stra);
				byte[] ctr = PaymentUtils.hexToBytes(stra);
				Buffer tmpAID = new HexBuffer(ctr);
				tmpAID = cipher.decryptWithSession(tmpAID, this.context);
				stta = PaymentUtils.toHexString(tmpAID.getBytes());
				// The value just encrypted is decrypted and parsed again; if it does not parse as
				// hex, this throws before the update runs.
				final int test = Integer.parseInt(stta, 16);
				this.ensureOpen();
				CardDatabase.database.update("S",
						values, "J = ? ", new String[] { tst });
				status.append("AT9");
			}
		} catch (Exception e6) {
			e6.printStackTrace();
			status.append("ATE" + e6.getMessage());
		} finally {
			HCESession.getInstance().setPendingReader(null);
		}
	}

	/**
	 * Writes the ATC of every stored entry of the card into the card's counter E. Each row updates
	 * the same card row, so the ATC of the last row in cursor order is what remains. A row whose
	 * data is not JSON with an "ATC" field throws JSONException out of the loop.
	 */
	private void reencryptEntries(final String tst, final StringBuffer status) throws JSONException {
		SessionCrypto cipher = new SessionCrypto();
		Cursor cursor = null;
		int count = 0;
		try {
			if (!CardDatabase.database.isOpen()) {
				status.append("AT1");
				this.open(this.context);
			}
		} catch (Throwable j) {
			status.append("E02 [" + j.getMessage() + "]");
		}
		// tst is already the encrypted hex id, so it is compared with J directly.
		cursor = CardDatabase.database.query(
				"K",
				new String[] { "E", "S" },
				"J = ?", new String[] { tst }, null, null,
				null);
		try {
		status.append("AT2");
		count = cursor.getCount();
		status.append("AT3");
		if (cursor != null && count > 0 && cursor.moveToFirst()) {
			ArrayList<String> pArrayList = new ArrayList<String>();
			do {
				final HexBuffer bval = new HexBuffer(cursor.getBlob(cursor
						.getColumnIndex("S")));
				status.append("AT4");
				byte[] xval = cipher.decryptWithSession(bval, this.context).getBytes();
				final String stta = new String(xval);
				status.append("AT5");
				final JSONObject obj = new JSONObject(stta);
				final String stra = obj.getString("ATC");
				final int ATC = Integer.parseInt(stra, 16);
				status.append("AT6");
				String ATClen = BufferFactory.getInstance().intToHex(ATC);
				if (ATClen.length() == 2) {
					ATClen = "00" + ATClen;
				}
				Buffer bctr = new HexBuffer(PaymentUtils.hexToBytes(ATClen));
				status.append("AT7");
				byte[] mlc = cipher.encryptWithSession(
						new HexBuffer(bctr.getBytes()),
						this.context).getBytes();
				final String stry = PaymentUtils.toHexString(mlc);
				status.append("AT8");
				final ContentValues values = new ContentValues();
				values.put("E", stry);
				byte[] ctr = PaymentUtils.hexToBytes(stry);
				Buffer tmpAID = new HexBuffer(ctr);
				tmpAID = cipher.decryptWithSession(tmpAID, this.context);
				final String stz = PaymentUtils.toHexString(tmpAID.getBytes());
				final int test = Integer.parseInt(stz, 16);
				this.ensureOpen();
				CardDatabase.database.update("S",
						values, "J = ? ", new String[] { tst });
				status.append("AT9");
			} while (cursor.moveToNext());
		}
		} finally {
			cursor.close();
		}
	}
}
