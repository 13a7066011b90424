package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.context.NfcContext;
import ams.moveandpaymodule.hce.session.TransactionContext;
import ams.moveandpaymodule.hce.utils.ApduStatusWords;
import ams.moveandpaymodule.hce.utils.PaymentUtils;
import ams.moveandpaymodule.hce.utils.ProcessingBuffers;
import ams.moveandpaymodule.hce.utils.TlvReader;

import java.util.Arrays;

/**
 * The card's answers to the terminal commands that need no keys: it sets up the qVSDC working data
 * at SELECT PPSE, reads records (READ RECORD), answers GET DATA and keeps what the terminal stores
 * with STORE DATA. Each writes its answer into the caller's buffer and returns its length, or a
 * negative value when the command cannot be answered.
 */
final class ApduHandler {

	private ApduHandler() {
	}

	/**
	 * Starts a new exchange: the card transaction qualifiers come from the card's GPO answer (tag
	 * 9F6C, or none set when it has none) and the card verification results start empty.
	 */
	static void initialize() {
		byte[] qualifiers = null;
		Buffer gpo = NfcContext.getInstance().getChannel().getContext().getGpoData();
		if (gpo != null) {
			byte[] template = new TlvReader(gpo.getBytes()).getValue("77");
			qualifiers = template == null ? null : new TlvReader(template).getValue("9F6C");
		}
		ProcessingBuffers.statusFlags = qualifiers != null ? qualifiers : new byte[2];
		ProcessingBuffers.terminalData = new byte[5];
	}

	/**
	 * READ RECORD (00 B2, P1 the record number, P2 the SFI shifted left by 3 with 100b): the record
	 * followed by 90 00, or -1 when the card has no such record.
	 */
	static int buildPinBlock(byte[] apdu, byte[] output) {
		if (apdu.length < 4 || (apdu[3] & 0x07) != 0x04) {
			return -1;
		}
		int key = (((apdu[3] & 0xFF) >> 3) << 8) | (apdu[2] & 0xFF);
		Buffer record = NfcContext.getInstance().getChannel().getContext().getRecords().get(Integer.valueOf(key));
		if (record == null || record.getLength() + 2 > output.length) {
			return -1;
		}
		System.arraycopy(record.getBytes(), 0, output, 0, record.getLength());
		System.arraycopy(ApduStatusWords.SW_NO_ERROR, 0, output, record.getLength(), 2);
		return record.getLength() + 2;
	}

	/**
	 * GET DATA of the tag in P1 P2: the application transaction counter (9F36), or any object of
	 * the card's records. Returns the object's length, or -1 when the card has no such data.
	 */
	static int buildResponse(short tag, byte[] output) {
		if (tag == (short) 0x9F36) {
			output[0] = (byte) 0x9F;
			output[1] = 0x36;
			output[2] = 0x02;
			PaymentUtils.writeShort(output, (short) 3, (short) NfcContext.getInstance().getChannel().getCounter());
			return 5;
		}
		String hexTag = PaymentUtils.toHexString(new byte[] { (byte) (tag >> 8), (byte) tag }).replaceFirst("^00", "");
		TransactionContext context = NfcContext.getInstance().getChannel().getContext();
		for (Buffer record : context.getRecords().values()) {
			byte[] template = new TlvReader(record.getBytes()).getValue("70");
			byte[] value = template == null ? null : new TlvReader(template).getValue(hexTag);
			if (value != null) {
				byte[] tagBytes = PaymentUtils.hexToBytes(hexTag);
				System.arraycopy(tagBytes, 0, output, 0, tagBytes.length);
				output[tagBytes.length] = (byte) value.length;
				System.arraycopy(value, 0, output, tagBytes.length + 1, value.length);
				return tagBytes.length + 1 + value.length;
			}
		}
		return -1;
	}

	/**
	 * STORE DATA (80 E2): keeps the command's data in the NFC context for the rest of the
	 * exchange and answers 90 00; data shorter than Lc says is answered 67 00.
	 */
	static byte[] processCommand(byte[] apdu, short length) {
		if (length < 5 || length < 5 + (apdu[4] & 0xFF)) {
			return ApduStatusWords.SW_WRONG_LENGTH;
		}
		NfcContext.getInstance().setCommandData(Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)));
		return ApduStatusWords.SW_NO_ERROR;
	}
}
