package ams.moveandpaymodule.hce.context.crypto;

import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.HexBuffer;

import android.content.Context;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The module's card crypto: AES-CBC for the local store (SessionCrypto) and for the remote
 * management messages, HMAC-SHA256 for their MACs and for key derivation, SHA-256 for the device
 * bound keys. The provisioning server computes the remote management side the same way.
 */
public final class CardDataManager extends CardDataHolder {

	private static final int BLOCK = 16;
	private static final int MAC_LENGTH = 8;

	/** Bound into every deriveKey(Buffer) result: the application's package name, once init ran. */
	private byte[] salt = new byte[0];

	public CardDataManager() {
	}

	/**
	 * Binds the keys derived afterwards by deriveKey(Buffer) to this application.
	 */
	public final void init(Context context) {
		this.salt = context.getPackageName().getBytes(Charset.forName("UTF-8"));
	}

	/**
	 * SHA-256 over the salt and the data: a 32-byte key that only this application on this data
	 * gives.
	 */
	public final Buffer deriveKey(Buffer data) throws CryptoException {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(salt);
			digest.update(data.getBytes(), 0, data.getLength());
			return new HexBuffer(digest.digest());
		} catch (GeneralSecurityException e) {
			throw new CryptoException(e.getMessage());
		}
	}

	/**
	 * HMAC-SHA256 of the derivation data under the key: 32 bytes.
	 */
	@Override
	public final Buffer deriveKey(Buffer derivationData, Buffer key) throws CryptoException {
		return new HexBuffer(hmac(key, derivationData));
	}

	/**
	 * AES-CBC with a zero IV and no padding, so that the same clear text under the same key always
	 * gives the same cipher text: the local store looks rows up by their encrypted values. The data
	 * must be whole 16-byte blocks.
	 */
	public static Buffer crypt(Buffer data, Buffer key, boolean encrypt) throws CryptoException {
		return new HexBuffer(aes(key, new byte[BLOCK], bytes(data), encrypt));
	}

	/**
	 * The first 8 bytes of HMAC-SHA256 of the data under the key.
	 */
	public static Buffer computeMac(Buffer data, Buffer key) throws CryptoException {
		return new HexBuffer(Arrays.copyOf(hmac(key, data), MAC_LENGTH));
	}

	/**
	 * AES-CBC of a remote management message under the key, with the message counter as IV (its
	 * last four bytes, big-endian), so that each counter gives a different cipher text. With padding,
	 * encryption appends 0x80 and zeros to a whole block and decryption removes them; without, the
	 * data must be whole blocks and is returned as it is.
	 */
	public static Buffer process(Buffer data, Buffer key, int counter, boolean decrypt, boolean padding) throws CryptoException {
		byte[] iv = new byte[BLOCK];
		iv[12] = (byte) (counter >> 24);
		iv[13] = (byte) (counter >> 16);
		iv[14] = (byte) (counter >> 8);
		iv[15] = (byte) counter;
		if (decrypt) {
			byte[] clear = aes(key, iv, bytes(data), false);
			return new HexBuffer(padding ? unpad(clear) : clear);
		}
		return new HexBuffer(aes(key, iv, padding ? pad(bytes(data)) : bytes(data), true));
	}

	/**
	 * AES-CBC encryption with a zero IV, optionally padded with 0x80 and zeros to a whole block.
	 */
	public static Buffer encrypt(Buffer data, Buffer key, boolean padding) throws CryptoException {
		return new HexBuffer(aes(key, new byte[BLOCK], padding ? pad(bytes(data)) : bytes(data), true));
	}

	private static byte[] bytes(Buffer buffer) {
		return Arrays.copyOf(buffer.getBytes(), buffer.getLength());
	}

	private static byte[] pad(byte[] data) {
		byte[] padded = Arrays.copyOf(data, (data.length / BLOCK + 1) * BLOCK);
		padded[data.length] = (byte) 0x80;
		return padded;
	}

	private static byte[] unpad(byte[] data) throws CryptoException {
		int end = data.length - 1;
		while (end >= 0 && data[end] == 0) {
			end--;
		}
		if (end < 0 || data[end] != (byte) 0x80) {
			throw new CryptoException("Bad padding");
		}
		return Arrays.copyOf(data, end);
	}

	private static byte[] aes(Buffer key, byte[] iv, byte[] data, boolean encrypt) throws CryptoException {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
					new SecretKeySpec(key.getBytes(), 0, key.getLength(), "AES"), new IvParameterSpec(iv));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new CryptoException(e.getMessage());
		}
	}

	private static byte[] hmac(Buffer key, Buffer data) throws CryptoException {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(), 0, key.getLength(), "HmacSHA256"));
			mac.update(data.getBytes(), 0, data.getLength());
			return mac.doFinal();
		} catch (GeneralSecurityException e) {
			throw new CryptoException(e.getMessage());
		}
	}
}
