package ams.moveandpaymodule.hce.utils;

import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * A data object list (PDOL, CDOL): tags and lengths without values, the list of what the terminal
 * has to send and how long each part is.
 */
public final class TlvTemplate {

	private final LinkedHashMap<String, byte[]> entries = new LinkedHashMap<String, byte[]>();

	public TlvTemplate(byte[] dol) {
		int pos = 0;
		while (pos < dol.length) {
			int tagStart = pos;
			if ((dol[pos++] & 0x1F) == 0x1F) {
				while ((dol[pos++] & 0x80) != 0) {
				}
			}
			String tag = PaymentUtils.toHexString(Arrays.copyOfRange(dol, tagStart, pos));
			entries.put(tag, new byte[] { dol[pos++] });
		}
	}

	/**
	 * The entry of the tag (hex, any case): its length byte, or null when the list lacks the tag.
	 */
	public final byte[] getEntry(String tag) {
		return entries.get(tag.toUpperCase());
	}
}
