package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.biometric.FingerprintHelper;
import ams.moveandpaymodule.hce.auth.SessionKeys;
import ams.moveandpaymodule.hce.bean.PaymentTransaction;
import ams.moveandpaymodule.hce.bean.QVSDCProcessingResult;
import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.HexBufferFactory;
import ams.moveandpaymodule.hce.context.NfcContext;
import ams.moveandpaymodule.hce.session.PaymentSession;
import ams.moveandpaymodule.hce.database.CardDatabase;
import ams.moveandpaymodule.hce.utils.ApduStatusWords;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;
import ams.moveandpaymodule.hce.utils.ProcessingBuffers;
import ams.moveandpaymodule.hce.utils.TlvReader;
import ams.moveandpaymodule.hce.utils.TlvTemplate;

import android.content.Context;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final public class QvsdcApduHandler extends FingerprintHelper {

	/**
	 * Shared by all calls; once set to STATE_PROCESSING_REQUEST, nothing here sets it back.
	 */
	private static byte currentState = 0;
	private final static byte NEED_QVSDC_PROCESSING = 0x5a;
	private final static byte NOT_NEED_QVSDC_PROCESSING = (byte) 0xa5;
	private static final byte STATE_PROCESSING_REQUEST = 1;
	
	/**
	 * All entries start at 0 and only element 0 is read here, so the bytes taken are data[7] to
	 * data[9].
	 */
	static short[] dbgOffset = new short[9];

	/**
	 * Updates the status flags and terminal data from bytes 7 to 9 of the command.
	 * Returns 1 when bit 0x40 of the second byte is set, else 0.
	 * 
	 * @param data
	 */
	protected static byte updateStatusFlags(byte[] data) {
		// The caller must supply at least 10 bytes; processCommand ensures 0x28.
		byte byte0 = data[dbgOffset[0] + 7];
		byte byte1 = data[(short) (dbgOffset[0] + 1) + 7];
		byte byte2 = data[(short) (dbgOffset[0] + 2) + 7];
		byte parsingResult = 0;
		
		// With no status flags, returns 0 and leaves terminalData untouched.
		if (ProcessingBuffers.statusFlags == null) {
			return 0;
		}
		
		// Clears the top two bits of flag 0 and the top bit of flag 1.
		ProcessingBuffers.statusFlags[0] &= (byte)0x3F;
		
		ProcessingBuffers.statusFlags[1] &= (byte)0x7F;
		
		ProcessingBuffers.terminalData[0] = 0x00;
		
		final int[] dec = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };
		final int[] hex = { -16, -15, -14, -13, -12, -11, -10, -9, -8, -7, -6, -5, -4, -3, -2, -1 };

		// hex string of the three bytes; it is not used further
		String tempDec = new String();
		tempDec = "0x";

		for (int i = 0; i < 3; i++) {
			int temp = 1;
			for (int j = 0; j < 2; j++) {
				byte idx = (new byte[] { byte0, byte1, byte2 }[i]);
				if (temp == 1) {
					// The shift keeps the sign, so a byte such as 0xA5 gives -6, which maps back
					// to 10 and then to "A"; the low nibble 5 follows on the next pass.
					idx = (byte) (idx >> 4);
					temp = 0;
					if (idx < 0) {
						for (int k = 1; k < 16; k++) {
							if (idx == hex[k]) {
								idx = (byte) dec[k];
							}
						}
					}
				}
				byte nibble = (byte) (idx & (byte)0xF);

				for (int k = 0; k < 16; k++) {

					if (nibble == dec[k] && dec[k] == 10) {
						tempDec += "A";
					} else if (nibble == dec[k] && dec[k] == 11) {
						tempDec += "B";
					} else if (nibble == dec[k] && dec[k] == 12) {
						tempDec += "C";
					} else if (nibble == dec[k] && dec[k] == 13) {
						tempDec += "D";
					} else if (nibble == dec[k] && dec[k] == 14) {
						tempDec += "E";
					} else if (nibble == dec[k] && dec[k] == 15) {
						tempDec += "F";
					} else if (nibble == dec[k]) {
						tempDec += dec[k];
					}
				}
			}
		}
		
		// statusFlags[1] ends as 0x80 on every branch; terminalData[0] is 0x71 only when byte1 and
		// byte2 both have bit 0x40 set.
		if((byte1 & (byte)0x40) != (byte)0x00) {
			parsingResult = 0x01; 
			if((byte2 & 0x40) != 0x00) {
				ProcessingBuffers.statusFlags[1] = (byte)0x80;
				ProcessingBuffers.terminalData[0] = (byte)0x71;
			} else {
				ProcessingBuffers.statusFlags[1] = (byte)0x80;
				ProcessingBuffers.terminalData[0] = (byte)0x00;
			}
		} else {
			parsingResult = 0x00; 
			ProcessingBuffers.statusFlags[1] = (byte)0x80;
			ProcessingBuffers.terminalData[0] = (byte)0x00;
		}
		
		// Set on every call that gets past the null check.
		ProcessingBuffers.terminalData[1] |= 0x20;
		
	    return parsingResult;
	}

	/**
	 * Sums the first byte of the template entry of each listed tag.
	 * 
	 * @param template
	 * @return
	 */
	private static int readTagSum(TlvTemplate template) throws Exception {
		// The nine first bytes must add up to the DOL length in the command. Any exception is
		// logged and rethrown, and processCommand turns it into -3.
		int sum = 0;
		
		try {
			byte[] buffer = template.getEntry("9F66");
			PaymentUtils.toHexString(buffer);
			sum += buffer[0] & 0xFF;

			PaymentUtils.toHexString(buffer);
			buffer = template.getEntry("9F02");
			sum += buffer[0] & 0xFF;

			PaymentUtils.toHexString(buffer);
			buffer = template.getEntry("9F03");
			sum += buffer[0] & 0xFF;

			PaymentUtils.toHexString(buffer);
			buffer = template.getEntry("9F1A");
			sum += buffer[0] & 0xFF;

			PaymentUtils.toHexString(buffer);
			buffer = template.getEntry("95");
			sum += buffer[0] & 0xFF;

			PaymentUtils.toHexString(buffer);
			buffer = template.getEntry("5F2A");
			sum += buffer[0] & 0xFF;

			PaymentUtils.toHexString(buffer);
			buffer = template.getEntry("9A");
			sum += buffer[0] & 0xFF;

			PaymentUtils.toHexString(buffer);
			buffer = template.getEntry("9C");
			sum += buffer[0] & 0xFF;

			PaymentUtils.toHexString(buffer);
			buffer = template.getEntry("9F37");
			sum += buffer[0] & 0xFF;

			PaymentUtils.toHexString(buffer);
			return sum;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Writes the select data followed by the status word.
	 * 
	 * @param buffer
	 * @param apdu
	 * @return the response length or an error code
	 */
	public static int writeSelectResponse(byte[] buffer, byte[] apdu) {
		int ret = 0;

		// Accepts only P1 = 4 with P2 = 0 or 2; anything else gives -15 and skips initialisation.
		if (buffer.length >= 4 && buffer[2] == 4 && (buffer[3] == 0 || buffer[3] == 2)) {

			ApduHandler.initialize();

			Buffer fcdt = NfcContext.getInstance().getChannel().getContext().getSelectData();

			int index = 0;
			byte size = (byte) fcdt.getLength();

			// apdu must hold the select data plus the 2-byte status word.
			System.arraycopy(fcdt.getBytes(), 0, apdu, index, size);

			index += size;

			// Write the status code
			System.arraycopy(ApduStatusWords.SW_NO_ERROR, 0, apdu, index, 2);

			index += 2;

			ret = index;
		} else {
			ret = -15;
		}

		return ret;
	}

	/**
	 * Checks the command against the DOL from the stored data and runs the
	 * transaction processing.
	 * 
	 * @param buffer
	 * @param apdu
	 * @param context
	 * @param terminalMode
	 * @param sessionInfo
	 * @return the response length or an error code
	 */
	protected static int processCommand(byte[] buffer, byte[] apdu, Context context, boolean terminalMode, String sessionInfo) {
		// -3 is the result for failures after the format checks.
		int ret = -3;

		if (buffer.length < 7) {
			return -7;
		}

		// P1 and P2 must be 0 and the data must start with 0x83.
		if (buffer[2] != 0 || buffer[3] != 0 || buffer[5] != (byte) 0x83) {
			return -7;
		}

		short dol_length = (short) buffer[6];
		if (dol_length == 0) {
			return -7;
		}

		// The DOL length excludes the 0x83 tag and its length byte, so Lc 0x23 requires a DOL
		// length of 0x21.
		if (dol_length != (short) ((buffer[4] & 0xff) - 2)) {
			return -7;
		}

		// the command data must be present in full, up to the last field read at 0x24
		if (buffer.length < 5 + (buffer[4] & 0xff) || buffer.length < 0x28) {
			return -7;
		}

		NfcContext.getInstance().getChannel().getContext().getPayload();
		// The payload is unpacked from 6F to A5 to 9F38 to reach the DOL template.
		TlvReader reader = new TlvReader(NfcContext.getInstance().getChannel().getContext().getPayload().getBytes());

		byte[] tag6f = reader.getValue("6f");
		PaymentUtils.toHexString(tag6f);

		reader = new TlvReader(reader.getValue("6f"));

		byte[] tagA5 = reader.getValue("A5");
		PaymentUtils.toHexString(tagA5);

		reader = new TlvReader(reader.getValue("A5"));

		byte[] tag9f38 = reader.getValue("9F38");
		PaymentUtils.toHexString(tag9f38);

		TlvTemplate template = new TlvTemplate(tag9f38);

		// read tags from template
		int sum = 0;
		try {
			sum = readTagSum(template);
		} catch (Exception e) {
			return ret;
		}
		
		if (dol_length != sum) {
			return ret;
		}

		CardDatabase data1 = CardDatabase.getInstance();
		data1.open(context);

		try {
			try {
				// A counter above 0xFFFF is rejected because it no longer fits in two bytes.
				int counter = data1.getCardCounter();
				if (counter > 0xFFFF) {
					return ret;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return ret;
			}
		} finally {
			// Runs on every path, including the early returns, so the database is closed and the
			// pending reader cleared.
			data1.close();
			HCESession.getInstance().setPendingReader(null);
		}

		int transactionStatus;
		
		// Bit 0x20 of the first DOL byte selects processing; without it the result is -3.
		if ((buffer[7] & 0x20) != 0) {
			currentState = STATE_PROCESSING_REQUEST;
			transactionStatus = NEED_QVSDC_PROCESSING;
		} else {
			transactionStatus = NOT_NEED_QVSDC_PROCESSING;
		}
		
		switch (transactionStatus) {

		case NEED_QVSDC_PROCESSING:

			switch (currentState) {
			case STATE_PROCESSING_REQUEST:
				QVSDCProcessingResult result = processTransaction(buffer, terminalMode, context, sessionInfo);
				// Maps processing results to codes: 1 to -17, 2 to -18, 3 to -7, 4 to -19.
				switch (result.getStatus()) {
				case 0:
					byte[] response = result.getData();
					PaymentUtils.copyBytes(response, (short)0, apdu, (short)0, (short)response.length);
					return response.length;
				case 1:
					return -17;
				case 2:
					return -18;
				case 3:
					return -7;
				case 4:
					return -19;
				default:
					return -7;
				}

			default:
				return -6;
			}

		default:
		}

		return ret;
	}
	
	private static QVSDCProcessingResult processTransaction(byte[] buffer, boolean terminalMode, Context context, String sessionInfo) {
		
		QVSDCProcessingResult result = new QVSDCProcessingResult();
		
		byte status = updateStatusFlags(buffer);
		
		// In terminal mode, status 0 looks up keys with an AID that may be null, while status 1
		// needs a non-empty sessionInfo and otherwise yields result 1.
		if (terminalMode) {
			if(status == 0) {
				CardDatabase data = CardDatabase.getInstance();
				try {
					PaymentSession session = NfcContext.getInstance().getChannel();
					Buffer aid = null;
					if (sessionInfo == null){
						aid = null;
					}
					else{
						aid = HexBufferFactory.getInstance().fromString(sessionInfo);
					}
					String pan = session.getPayloadString();
					int iccscc = session.getCounter();
					SessionKeys info = data.findCardInfo(pan, iccscc, aid, true);
					if (info == null) {
						result.setStatus(4);
						return result;
					} else {
						NfcContext.getInstance().setTerminalState(info);
					}
				} catch (Exception e) {
					e.printStackTrace();
					result.setStatus(4);
					return result;
				} finally {
					data.close();
				}
			} else {
				if (sessionInfo != null && sessionInfo.length() > 0){
					int aidLength = sessionInfo.getBytes().length;
					Buffer aid = HexBufferFactory.getInstance().fromString(sessionInfo);
					CardDatabase data = CardDatabase.getInstance();
					try {
						PaymentSession session = NfcContext.getInstance().getChannel();
						String pan = session.getPayloadString();
						int iccscc = session.getCounter();
						SessionKeys info = data.findCardInfo(pan, iccscc, aid, true);
						if (info == null) {
							result.setStatus(4);
							return result;
						} else {
							NfcContext.getInstance().setTerminalState(info);
						}
					} catch (Exception e) {
						e.printStackTrace();
						result.setStatus(4);
						return result;
					} finally {
						data.close();
					}
				}
				else{
					result.setStatus(1);
					return result;
				}
			}

		} else {
			HCESession.getInstance().isPaymentDone();
			NfcContext.getInstance().getTerminalState().getSessionKey();
			// Outside terminal mode, status 1 is refused when no session key is present.
			if(status == 1 && NfcContext.getInstance().getTerminalState().getSessionKey() == null){
					result.setStatus(1);
					return result;
			}
		}
		
		PaymentUtils.toHexString(ProcessingBuffers.statusFlags);
		PaymentUtils.toHexString(ProcessingBuffers.terminalData);
		
		// compare the stored card risk values with the ones from the command
		HCESession session = HCESession.getInstance();
		// After a payment, both stored CVC3 values must match the command, otherwise result 2.
		if (session.isPaymentDone()) {
			PaymentTransaction transaction = PaymentUtils.parseTransactionRecord(buffer);
			String currentCvc3 = new String (NfcContext.getInstance().getCardRiskData().getAmount().getBytes());
			String highestCvc3 = new String (NfcContext.getInstance().getCardRiskData().getCurrency().getBytes());
			
			transaction.getTransactionRef();
			transaction.getCurrencyName();
			if(!currentCvc3.equals(transaction.getTransactionRef()) || !highestCvc3.equals(transaction.getCurrencyName())) {
				result.setStatus(2);
				return result;
			}
		}
		
		NfcContext.getInstance().getChannel().getContext().getGpoData().getBytes();
		TlvReader reader2 = new TlvReader(NfcContext.getInstance().getChannel().getContext().getGpoData().getBytes());
		reader2 = new TlvReader(reader2.getValue("77"));
		
		PaymentUtils.refreshAccount();
		
		try {
			// The counter is saved before the response is built; a failure gives result 3.
			PaymentUtils.saveStateCode(context, NfcContext.getInstance().getChannel().getCounter());
		} catch (Exception e1) {
			result.setStatus(3);
			return result;
		}
		byte[] sourceData = buildCommandData(buffer, reader2);
		byte[] temp = NfcContext.getInstance().getChannel().getContext().getGpoData().getBytes();
		
		int iccSessionCsnLength = 0;
		try {
			byte[] tag94 = reader2.getValue("94");
			iccSessionCsnLength = (tag94 == null) ? 0 : tag94.length;
		} catch (Exception e) {
			// do nothing
		}
		// The 8-byte MAC goes to offset 5 of the response.
		PaymentUtils.copyBytes(sourceData, (short) 0, temp, (short) 0x05, (short)0x08);
		// Offsets shift with the length L of tag 94. With L = 4, the counter goes at 28, the
		// status flags at 33 and 9F10 at 49.
		PaymentUtils.writeShort(temp, (byte) (iccSessionCsnLength + 0x06 + 0x12), (short)NfcContext.getInstance().getChannel().getCounter());		
		int statusFlagsStartingPosition = iccSessionCsnLength + 29;
		PaymentUtils.copyBytes(ProcessingBuffers.statusFlags, (short) 0, temp, (byte)statusFlagsStartingPosition, (byte)ProcessingBuffers.statusFlags.length);
		byte[] tlv9f10Temp = reader2.getValue("9F10");
		PaymentUtils.toHexString (tlv9f10Temp);
		// 9F10 is patched the same way as in buildCommandData, so the MAC input and the response
		// carry the same values.
		PaymentUtils.copyBytes(ProcessingBuffers.terminalData, (short) 0, tlv9f10Temp, (short) 0x03, (byte)ProcessingBuffers.terminalData.length);
		PaymentUtils.copyBytes(NfcContext.getInstance().getTerminalState().getCryptoKey().getBytes(), (short) 0, tlv9f10Temp, (short) 13, (short) 0x04);
		PaymentUtils.toHexString (tlv9f10Temp);
		PaymentUtils.copyBytes(tlv9f10Temp, (short) 0, temp, (byte)(iccSessionCsnLength + 0x2D), (byte)tlv9f10Temp.length);
		
		result.setData(temp);
		result.setStatus(0);
		return result;
	}

	/**
	 * Collects the command data and issuer application data and returns their MAC,
	 * or null on failure.
	 */
	private static byte[] buildCommandData(byte[] buffer, TlvReader reader2) {
		
		byte[] sourceData = null;
		try {
			// Command bytes 0x0b to 0x27 are packed without gaps into bytes 0 to 0x1c. The 2 bytes
			// of tag 82 follow at 0x1d, the counter at 0x1f, and 9F10 at 0x21, which leaves at
			// most 32 bytes for 9F10.
			sourceData = new byte[65];
			PaymentUtils.copyBytes(buffer, (short) 0x0b, sourceData, (short) 0x00, (short) 0x06);
			PaymentUtils.copyBytes(buffer, (short) 0x11, sourceData, (short) 0x06, (short) 0x06);
			PaymentUtils.copyBytes(buffer, (short) 0x17, sourceData, (short) 0x0c, (short) 0x02);
			PaymentUtils.copyBytes(buffer, (short) 0x19, sourceData, (short) 0x0e, (short) 0x05);
			PaymentUtils.copyBytes(buffer, (short) 0x1e, sourceData, (short) 0x13, (short) 0x02);
			PaymentUtils.copyBytes(buffer, (short) 0x20, sourceData, (short) 0x15, (short) 0x03);
			PaymentUtils.copyBytes(buffer, (short) 0x23, sourceData, (short) 0x18, (short) 0x01);
			PaymentUtils.copyBytes(buffer, (short) 0x24, sourceData, (short) 0x19, (short) 0x04);
			PaymentUtils.copyBytes(reader2.getValue("82"), (short) 0, sourceData, (short) 0x1d, (short) 0x02);
			// Only the low 16 bits of the counter are written.
			PaymentUtils.writeShort(sourceData, (short) 0x1f, (short)NfcContext.getInstance().getChannel().getCounter());		
			NfcContext.getInstance().getChannel().getCounter();
			
			byte[] tlv9f10 = reader2.getValue("9F10");
			PaymentUtils.toHexString (tlv9f10);
			PaymentUtils.copyBytes(ProcessingBuffers.terminalData, (short) 0, tlv9f10, (short) 0x03, (byte) ProcessingBuffers.terminalData.length);
			PaymentUtils.copyBytes(NfcContext.getInstance().getTerminalState().getCryptoKey().getBytes(), (short) 0, tlv9f10, (short) 13, (short) 4);
			PaymentUtils.toHexString (tlv9f10);
			
			PaymentUtils.copyBytes(tlv9f10, (short) 0, sourceData, (short)0x21, (short)tlv9f10.length);
			PaymentUtils.toHexString(sourceData);
			sourceData = computeMac(sourceData);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception makes the result null.
			sourceData = null;
		}
		return sourceData;
	}
	
	/**
	 * Checks the command and the card number prefix, then writes the payload
	 * followed by the status word.
	 * 
	 * @param buffer
	 * @param apdu
	 * @return the response length or an error code
	 */
	public static int validateResponse(byte[] buffer, byte[] apdu) {
		int ret = 0;

		if (buffer.length < 5) {
			return -15;
		}

		// P1 must be 4, P2 0 or 2, and Lc exactly 7, with all 7 data bytes present.
		if (buffer[2] != 4
				|| (buffer[3] != 0 && buffer[3] != 2)
				|| (short) buffer[4] != 0x07) {
			return -15;
		}

		if (buffer.length < 5 + 0x07) {
			return -15;
		}

		// Check the data entry
		byte[] cardData = PaymentUtils.hexToBytes(NfcContext.getInstance().getChannel().getCardNumber());
		// The command data must start with the card number bytes; otherwise -14.
		if (!PaymentUtils.matchesPrefix(cardData, buffer, (short) buffer[4])) {
			// Card data mismatch
			return -14;
		}

		Buffer data = NfcContext.getInstance().getChannel().getContext().getPayload();

		int index = 0;
		byte size = (byte) data.getLength();

		// Write the data
		System.arraycopy(data.getBytes(), 0, apdu, index, size);

		index += size;

		// Write the status code
		System.arraycopy(ApduStatusWords.SW_NO_ERROR, 0, apdu, index, 2);

		index += 2;

		ret = index;

		return ret;
	}
	
	/*
	 * DES retail MAC over the first 65 bytes of the source: CBC with the left key
	 * half, then decrypt with the right half and encrypt with the left half.
	 */
	private static byte[] computeMac(byte[] source) {

		byte[] key1 = new byte[8];
		byte[] key2 = new byte[8];
		byte[] mac = new byte[8];
		try {
			SecretKeySpec leftHalfKey = null;
			SecretKeySpec rightHalfKey = null;
			Cipher cipher = null;
			byte[] dataBlock = new byte[8];
			
			// The 16-byte session key is used when present, otherwise the master key; each is
			// split into two 8-byte halves.
			if(NfcContext.getInstance().getTerminalState().getSessionKey() != null){
				PaymentUtils.toHexString (NfcContext.getInstance().getTerminalState().getSessionKey().getBytes());
				PaymentUtils.copyBytes(NfcContext.getInstance().getTerminalState().getSessionKey().getBytes(), (short) 0, key1, (short) 0,
						(short) (16 / 2));
				PaymentUtils.copyBytes(NfcContext.getInstance().getTerminalState().getSessionKey().getBytes(), (short) (16 / 2), key2, (short) 0,
						(short) (16 / 2));
			}
			else{
				PaymentUtils.toHexString (NfcContext.getInstance().getTerminalState().getMasterKey().getBytes());
				PaymentUtils.copyBytes(NfcContext.getInstance().getTerminalState().getMasterKey().getBytes(), (short) 0, key1, (short) 0,
						(short) (16 / 2));
				PaymentUtils.copyBytes(NfcContext.getInstance().getTerminalState().getMasterKey().getBytes(), (short) (16 / 2), key2, (short) 0,
						(short) (16 / 2));
			}
			
			byte[] leftKey = key1;
			byte[] rightKey = key2;

			// The 65 bytes are zero-filled to 72, so the ninth block holds one data byte and seven
			// zeros.
			byte[] paddedData = new byte[72]; //	65 needs 9 block

			System.arraycopy(source, 0, paddedData, 0, 65);

			leftHalfKey = new SecretKeySpec(leftKey, "DES");
			rightHalfKey = new SecretKeySpec(rightKey, "DES");
			cipher = Cipher.getInstance("DES/ECB/NoPadding");

			// FIRST block encypher
			cipher.init(Cipher.ENCRYPT_MODE, leftHalfKey);
			byte[] block = cipher.doFinal(paddedData, 0, 8);

			// OTHER block encrypher
			for (int i = 1; i < (72 / 8); i++) {
				System.arraycopy(paddedData, 8 * i, dataBlock, 0, 8); // next data
																	// block
				byte[] blockCrypto = PaymentUtils.xorBytes(block, dataBlock);
				cipher.init(Cipher.ENCRYPT_MODE, leftHalfKey);
				block = cipher.doFinal(blockCrypto);
			}

			cipher.init(Cipher.DECRYPT_MODE, rightHalfKey);
			byte[] decrypto = cipher.doFinal(block);
			cipher.init(Cipher.ENCRYPT_MODE, leftHalfKey);
			byte[] encrypto = cipher.doFinal(decrypto);
			mac = encrypto;

		} catch (Exception e) {
			// mac then keeps its initial 8 zero bytes.
			e.printStackTrace();
		}
		return mac;
	}
}
