package ams.moveandpaymodule.hce.context;

import ams.moveandpaymodule.hce.bean.GenACResult;
import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.HexBuffer;
import ams.moveandpaymodule.hce.context.data.ApduData;
import ams.moveandpaymodule.hce.context.data.SessionData;
import ams.moveandpaymodule.hce.database.CardDatabase;
import ams.moveandpaymodule.hce.session.PaymentSession;
import ams.moveandpaymodule.hce.session.TransactionContext;
import ams.moveandpaymodule.hce.utils.ApduStatusWords;
import ams.moveandpaymodule.hce.utils.PaymentUtils;
import ams.moveandpaymodule.hce.utils.TlvReader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the terminal for the cards that are not Visa (an M/Chip-like flow): SELECT PPSE and
 * SELECT of the application, GET PROCESSING OPTIONS, READ RECORD and GENERATE AC, whose
 * application cryptogram is computed with the payment key of the card's current counter. Each
 * static answer is the response data followed by its status word.
 */
public final class ApduProcessor {

	private static final byte[] PPSE_NAME = "2PAY.SYS.DDF01".getBytes();

	/** Above this amount (in cents) a tap made without the app open needs the user's PIN. */
	private static final long NO_PIN_LIMIT = 2500L;

	public ApduProcessor() {
	}

	/**
	 * SELECT PPSE: the payment directory, with the card's application as its one entry.
	 */
	public static byte[] buildSelectResponse(byte[] apdu, byte[] output, byte[] cardNumber) {
		byte[] entry = tlv(0x61, concat(tlv(0x4F, cardNumber), tlv(0x87, new byte[] { 0x01 })));
		byte[] fci = tlv(0x6F, concat(tlv(0x84, PPSE_NAME), tlv(0xA5, tlv(0xBF0C, entry))));
		return answer(fci, output);
	}

	/**
	 * SELECT of the application: the card's FCI when the selected name is its AID (or the card
	 * number it starts with), else 6A 82.
	 */
	public static byte[] buildSelectResponse(byte[] apdu, byte[] output, byte[] aid, byte[] cardNumber) {
		if (apdu.length < 5 || apdu.length < 5 + (apdu[4] & 0xFF)) {
			return ApduStatusWords.SW_WRONG_LENGTH;
		}
		byte[] name = Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF));
		if (!Arrays.equals(name, aid) && !Arrays.equals(name, cardNumber)) {
			return ApduStatusWords.SW_FILE_NOT_FOUND;
		}
		Buffer fci = NfcContext.getInstance().getChannel().getContext().getPayload();
		return answer(Arrays.copyOf(fci.getBytes(), fci.getLength()), output);
	}

	/**
	 * READ RECORD: the record (P1 the number, P2 the SFI) or 6A 83.
	 */
	public static byte[] findPublicRecord(byte[] apdu) {
		int key = (((apdu[3] & 0xFF) >> 3) << 8) | (apdu[2] & 0xFF);
		Buffer record = NfcContext.getInstance().getChannel().getContext().getRecords().get(Integer.valueOf(key));
		if (record == null) {
			return ApduStatusWords.SW_RECORD_NOT_FOUND;
		}
		return answer(Arrays.copyOf(record.getBytes(), record.getLength()), new byte[record.getLength() + 2]);
	}

	/**
	 * GET PROCESSING OPTIONS: the card's profile and the records to read (AIP and AFL, tag 77).
	 */
	public static byte[] processCommand(byte[] apdu) {
		if (apdu.length < 7 || apdu[2] != 0 || apdu[3] != 0 || apdu[5] != (byte) 0x83) {
			return ApduStatusWords.SW_WRONG_DATA;
		}
		Buffer gpo = NfcContext.getInstance().getChannel().getContext().getGpoData();
		return answer(Arrays.copyOf(gpo.getBytes(), gpo.getLength()), new byte[gpo.getLength() + 2]);
	}

	/**
	 * Ends the exchange with the terminal: the context is no longer ready, and unless it is to be
	 * resumed (the user is asked for the PIN first) the data of the exchange is wiped.
	 */
	public static void closeSession(NfcContext context, boolean clearData) {
		context.setReady(false);
		context.setState((byte) 0);
		if (clearData) {
			PaymentUtils.zeroFill(context.getCommandData());
			PaymentUtils.zeroFill(context.getResponseData());
			context.setCommandData(null);
			context.setResponseData(null);
		}
	}

	/**
	 * GENERATE AC. The terminal's data follows the card's CDOL1 (tag 8C of its records); its
	 * amount, currency and date become the transaction's. Status 0: the cryptogram is computed and
	 * the payment is done. Status 1: a tap made without the app open asks more than the no-PIN limit,
	 * so the user must authenticate first (answer 69 86). Status 2: the card has no key for its
	 * counter or the data does not fit (69 85).
	 */
	public final GenACResult processApdu(byte[] apdu, boolean pinChecked, Context context) {
		GenACResult result = new GenACResult();
		NfcContext nfc = NfcContext.getInstance();
		PaymentSession card = nfc.getChannel();
		byte[] cdol = findCdol(card.getContext());
		int dataLength = apdu.length > 4 ? apdu[4] & 0xFF : -1;
		int amountAt = cdol == null ? -1 : offsetOf(cdol, "9F02");
		int currencyAt = cdol == null ? -1 : offsetOf(cdol, "5F2A");
		int dateAt = cdol == null ? -1 : offsetOf(cdol, "9A");
		if (amountAt < 0 || currencyAt < 0 || dateAt < 0 || dataLength != dolLength(cdol) || apdu.length < 5 + dataLength) {
			return refuse(result, 2, ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED);
		}
		byte[] data = Arrays.copyOfRange(apdu, 5, 5 + dataLength);
		byte[] amount = Arrays.copyOfRange(data, amountAt, amountAt + 6);
		nfc.getCardRiskData().setAmount(new HexBuffer(amount));
		nfc.getCardRiskData().setCurrency(new HexBuffer(Arrays.copyOfRange(data, currencyAt, currencyAt + 2)));
		nfc.getCardRiskData().setTrxDate(new HexBuffer(PaymentUtils.bytesToHex(Arrays.copyOfRange(data, dateAt, dateAt + 3)).getBytes()));
		nfc.setCommandData(data);
		if (pinChecked && Long.parseLong(PaymentUtils.bytesToHex(amount)) > NO_PIN_LIMIT) {
			return refuse(result, 1, ApduStatusWords.SW_COMMAND_NOT_ALLOWED);
		}
		Buffer key = paymentKey(nfc, card, context);
		if (key == null) {
			return refuse(result, 2, ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED);
		}
		byte[] atc = new byte[2];
		PaymentUtils.writeShort(atc, (short) 0, (short) card.getCounter());
		byte[] cryptogram;
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(), 0, key.getLength(), "HmacSHA256"));
			mac.update(data);
			cryptogram = Arrays.copyOf(mac.doFinal(atc), 8);
		} catch (Exception e) {
			e.printStackTrace();
			return refuse(result, 2, ApduStatusWords.SW_CONDITIONS_NOT_SATISFIED);
		}
		byte[] response = tlv(0x77, concat(concat(tlv(0x9F27, new byte[] { (byte) 0x80 }), tlv(0x9F36, atc)), tlv(0x9F26, cryptogram)));
		byte[] answer = answer(response, new byte[response.length + 2]);
		nfc.setResponseData(answer);
		result.setAcData(answer);
		result.setApproved(true);
		result.setResponseCode(0);
		return result;
	}

	/** The key of the card's counter: the payment's session key, or the stored one for a tap. */
	private static Buffer paymentKey(NfcContext nfc, PaymentSession card, Context context) {
		SessionData session = nfc.session;
		if (session != null && session.getCardA() != null) {
			return session.getCardA();
		}
		CardDatabase database = CardDatabase.getInstance();
		try {
			database.open(context);
			ApduData keys = database.findCard(card.getPayloadString(), card.getCounter());
			return keys == null ? null : keys.getMastercardKey();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			database.close();
		}
	}

	private static GenACResult refuse(GenACResult result, int status, byte[] statusWord) {
		result.setAcData(statusWord);
		result.setApproved(false);
		result.setResponseCode(status);
		return result;
	}

	/** The CDOL1 of the card: tag 8C of the first record (template 70) that has one. */
	private static byte[] findCdol(TransactionContext context) {
		for (Buffer record : context.getRecords().values()) {
			byte[] template = new TlvReader(Arrays.copyOf(record.getBytes(), record.getLength())).getValue("70");
			byte[] cdol = template == null ? null : new TlvReader(template).getValue("8C");
			if (cdol != null) {
				return cdol;
			}
		}
		return null;
	}

	/** Where the tag's value starts in data built on the DOL, or -1. */
	private static int offsetOf(byte[] dol, String tag) {
		int offset = 0;
		int pos = 0;
		while (pos < dol.length) {
			int tagStart = pos;
			if ((dol[pos++] & 0x1F) == 0x1F) {
				while ((dol[pos++] & 0x80) != 0) {
				}
			}
			if (PaymentUtils.toHexString(Arrays.copyOfRange(dol, tagStart, pos)).equalsIgnoreCase(tag)) {
				return offset;
			}
			offset += dol[pos++] & 0xFF;
		}
		return -1;
	}

	private static int dolLength(byte[] dol) {
		int length = 0;
		int pos = 0;
		while (pos < dol.length) {
			if ((dol[pos++] & 0x1F) == 0x1F) {
				while ((dol[pos++] & 0x80) != 0) {
				}
			}
			length += dol[pos++] & 0xFF;
		}
		return length;
	}

	/** The data followed by 90 00, written into output when it fits there. */
	private static byte[] answer(byte[] data, byte[] output) {
		byte[] answer = concat(data, ApduStatusWords.SW_NO_ERROR);
		if (answer.length <= output.length) {
			System.arraycopy(answer, 0, output, 0, answer.length);
		}
		return answer;
	}

	private static byte[] tlv(int tag, byte[] value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (tag > 0xFF) {
			out.write(tag >> 8);
		}
		out.write(tag & 0xFF);
		if (value.length > 0x7F) {
			out.write(0x81);
		}
		out.write(value.length);
		out.write(value, 0, value.length);
		return out.toByteArray();
	}

	private static byte[] concat(byte[] first, byte[] second) {
		byte[] both = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, both, first.length, second.length);
		return both;
	}
}
