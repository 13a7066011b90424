package ams.moveandpaymodule.hce.utils;

/**
 * The qVSDC working data of the transaction under way, filled by ApduHandler.initialize at each
 * SELECT PPSE: statusFlags are the card transaction qualifiers (tag 9F6C, 2 bytes) the GPO answer
 * carries, terminalData the card verification results (5 bytes) written into the issuer
 * application data (tag 9F10) from its fourth byte. Both are null until the first select.
 */
public final class ProcessingBuffers {

	public static byte[] statusFlags = null;
	public static byte[] terminalData = null;

	private ProcessingBuffers() {
	}
}
