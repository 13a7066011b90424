package ams.moveandpaymodule.hce.init.listener;

import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

/**
 * The keys of the secure session opened with the provisioning server by HceInitializer (TLS
 * init, then start session): MessageCipher seals the requests of the session with them and opens
 * the answers. HCESession keeps the current one until it is closed.
 */
public final class SessionListener {

	private final byte[] encryptionKey;
	private final byte[] macKey;
	private final byte[] sessionKey;
	private final Buffer secretBuffer;

	SessionListener(byte[] encryptionKey, byte[] macKey, byte[] sessionKey, Buffer secretBuffer) {
		this.encryptionKey = encryptionKey;
		this.macKey = macKey;
		this.sessionKey = sessionKey;
		this.secretBuffer = secretBuffer;
	}

	/** The AES key of the session's messages. */
	public final byte[] getEncryptionKey() {
		return encryptionKey;
	}

	/** The HMAC key of the session's messages. */
	public final byte[] getMacKey() {
		return macKey;
	}

	/** The session's identifying key, the last part of the key block. */
	public final byte[] getSessionKey() {
		return sessionKey;
	}

	/** The pre-master secret the keys came from; its owner wipes it once the keys are made. */
	public final Buffer getSecretBuffer() {
		return secretBuffer;
	}

	/**
	 * Ends the session: every key is wiped, so nothing sealed with it can be sent any more.
	 */
	public final void close() {
		PaymentUtils.zeroFill(encryptionKey);
		PaymentUtils.zeroFill(macKey);
		PaymentUtils.zeroFill(sessionKey);
		PaymentUtils.clearBytes(secretBuffer);
	}
}
