package ams.moveandpaymodule.hce.utils;

import java.util.Arrays;

/**
 * Reads the BER-TLV objects of one level of EMV data: tags of one or more bytes, lengths in short
 * or long form. Nested templates are read by reading the value of the template again.
 */
public final class TlvReader {

	private final byte[] data;

	public TlvReader(byte[] data) {
		this.data = data;
	}

	/**
	 * The value of the first object with the tag (hex, any case) at this level, or null when there
	 * is none.
	 */
	public final byte[] getValue(String tag) {
		byte[] wanted = PaymentUtils.hexToBytes(tag);
		int pos = 0;
		while (pos < data.length) {
			if (data[pos] == 0x00 || data[pos] == (byte) 0xFF) {
				// padding between objects
				pos++;
				continue;
			}
			int tagStart = pos;
			if ((data[pos++] & 0x1F) == 0x1F) {
				while ((data[pos++] & 0x80) != 0) {
				}
			}
			byte[] found = Arrays.copyOfRange(data, tagStart, pos);
			int length = data[pos++] & 0xFF;
			if (length >= 0x80) {
				int count = length & 0x7F;
				length = 0;
				for (int i = 0; i < count; i++) {
					length = (length << 8) | (data[pos++] & 0xFF);
				}
			}
			if (Arrays.equals(found, wanted)) {
				return Arrays.copyOfRange(data, pos, pos + length);
			}
			pos += length;
		}
		return null;
	}
}
