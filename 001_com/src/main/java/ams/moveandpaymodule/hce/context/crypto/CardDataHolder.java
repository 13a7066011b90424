package ams.moveandpaymodule.hce.context.crypto;

import ams.moveandpaymodule.hce.buffer.Buffer;

/**
 * Holds the process's card crypto provider and says what the key generators (FnGenMSKey,
 * FnGenAuthCode) need from one: a key derived from derivation data under a key.
 */
public abstract class CardDataHolder {

	private static CardDataManager instance = null;

	public static CardDataManager getInstance() {
		return instance;
	}

	public static void setInstance(CardDataManager manager) {
		instance = manager;
	}

	/**
	 * Derives a key from the derivation data under the given key.
	 *
	 * @param derivationData the data the key is derived from
	 * @param key the key the derivation runs under
	 * @return the derived key, at least 16 bytes
	 * @throws CryptoException when the derivation cannot run
	 */
	public abstract Buffer deriveKey(Buffer derivationData, Buffer key) throws CryptoException;
}
