package ams.moveandpaymodule.hce.context.crypto;

/**
 * A cryptographic operation of the module failed: a missing algorithm, a bad key or data that does
 * not decrypt.
 */
public final class CryptoException extends Exception {

	public CryptoException(String message) {
		super(message);
	}
}
