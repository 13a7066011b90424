package ams.moveandpaymodule.hce.context.data;

import ams.moveandpaymodule.hce.utils.PaymentUtils;

/**
 * The Class KeyData.
 */
public final class KeyData {

	/** The key1. */
	private byte[] key1 = null;

	/** The key2. */
	private byte[] key2 = null;

	/** The key3. */
	private byte[] key3 = null;

	/**
	 * Sets the key1.
	 *
	 * @param key1
	 *            the new key1
	 */
	public final void setKey1(byte[] key1) {
		// Keeps the caller's array, not a copy, so clear also zeroes that array.
		this.key1 = key1;
	}

	/**
	 * Gets the key1.
	 *
	 * @return the key1
	 */
	public final byte[] getKey1() {
		return key1;
	}

	/**
	 * Sets the key2.
	 *
	 * @param key2
	 *            the new key2
	 */
	public final void setKey2(byte[] key2) {
		this.key2 = key2;
	}

	/**
	 * Gets the key2.
	 *
	 * @return the key2
	 */
	public final byte[] getKey2() {
		return key2;
	}

	/**
	 * Sets the key3.
	 *
	 * @param key3
	 *            the new key3
	 */
	public final void setKey3(byte[] key3) {
		this.key3 = key3;
	}

	/**
	 * Gets the key3.
	 *
	 * @return the key3
	 */
	public final byte[] getKey3() {
		return key3;
	}

	/**
	 * Release.
	 */
	public final void clear() {
		// Zeroes the arrays in place but keeps the references. The getters then return the same,
		// zeroed arrays.
		PaymentUtils.zeroFill(key1);
		PaymentUtils.zeroFill(key2);
		PaymentUtils.zeroFill(key3);
	}
}
