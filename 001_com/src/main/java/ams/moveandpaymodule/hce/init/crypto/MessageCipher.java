package ams.moveandpaymodule.hce.init.crypto;

import ams.moveandpaymodule.hce.init.listener.SessionListener;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals the bodies exchanged with the provisioning server inside the session HceInitializer
 * opened: a random 16-byte IV, the body AES-CBC encrypted (PKCS#5 padding) under the session's
 * encryption key, then HMAC-SHA256 under its MAC key over IV and cipher text.
 */
public final class MessageCipher {

	private static final int IV_LENGTH = 16;
	private static final int MAC_LENGTH = 32;

	private MessageCipher() {
	}

	public static byte[] encrypt(SessionListener session, byte[] clear) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(session.getEncryptionKey(), "AES"), new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(clear);
		byte[] sealed = Arrays.copyOf(iv, IV_LENGTH + body.length + MAC_LENGTH);
		System.arraycopy(body, 0, sealed, IV_LENGTH, body.length);
		System.arraycopy(mac(session, sealed, IV_LENGTH + body.length), 0, sealed, IV_LENGTH + body.length, MAC_LENGTH);
		return sealed;
	}

	/**
	 * Opens a sealed body; a body that is too short or whose MAC does not match is refused.
	 */
	public static byte[] decrypt(SessionListener session, byte[] sealed) throws GeneralSecurityException {
		int bodyEnd = sealed.length - MAC_LENGTH;
		if (bodyEnd <= IV_LENGTH || !MessageDigest.isEqual(mac(session, sealed, bodyEnd), Arrays.copyOfRange(sealed, bodyEnd, sealed.length))) {
			throw new GeneralSecurityException("Message not authentic");
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(session.getEncryptionKey(), "AES"),
				new IvParameterSpec(sealed, 0, IV_LENGTH));
		return cipher.doFinal(sealed, IV_LENGTH, bodyEnd - IV_LENGTH);
	}

	private static byte[] mac(SessionListener session, byte[] data, int length) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(session.getMacKey(), "HmacSHA256"));
		mac.update(data, 0, length);
		return mac.doFinal();
	}
}
