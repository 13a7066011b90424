package com.velvonia.model.networking;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs and encrypts the JSON bodies sent to the bank's server, and decrypts the answers that come
 * back encrypted. Every service call signs "body + method + path" with HMAC-SHA256 (the
 * X-ISP-Signature header) and sends the body AES-encrypted, so that the server can check that
 * neither the body nor the endpoint was altered on the way.
 * <p>
 * The key is the string the call site passes; the AES key is the SHA-256 of its UTF-8 bytes (so
 * any key string gives a 256-bit key), the HMAC key is its UTF-8 bytes. Encryption is
 * AES/CBC/PKCS5Padding with a random IV that precedes the ciphertext; signatures and ciphertexts
 * travel as Base64 without line breaks. The server (and its stand-in) works the other way round
 * with the same key strings.
 * <p>
 * The call sites use several names for the same two operations; they are all kept here.
 * Failures are thrown as IllegalStateException; the services catch them around the call.
 */
public class CryptNetworkUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptNetworkUtils() {
    }

    /**
     * Returns the Base64 HMAC-SHA256 of data under key, e.g. the X-ISP-Signature of
     * json + "POST" + path.
     */
    public static String signHmac(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(data.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HMAC signature failed", e);
        }
    }

    /**
     * Encrypts plainText with the AES key derived from key. Two calls with the same text give
     * different results, because each takes a new IV.
     */
    public static String encryptAes(String key, String plainText) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    /**
     * Reverses encryptAes. A text encrypted under another key, or not encrypted at all, throws.
     */
    public static String decryptAes(String key, String encryptedText) {
        try {
            byte[] in = Base64.decode(encryptedText, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH) {
                throw new GeneralSecurityException("encrypted text too short");
            }
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("AES decryption failed", e);
        }
    }

    private static SecretKeySpec aesKey(String key) throws GeneralSecurityException {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8)), "AES");
    }

    // The other names the call sites use.

    public static String signHMAC(String key, String data) {
        return signHmac(key, data);
    }

    public static String getSignatureHmac(String key, String data) {
        return signHmac(key, data);
    }

    public static String computeSignature(String key, String data) {
        return signHmac(key, data);
    }

    public static String sign(String key, String data) {
        return signHmac(key, data);
    }

    public static String createHash(String key, String data) {
        return signHmac(key, data);
    }

    public static String calculateSignatureForInterceptor(String key, String data) {
        return signHmac(key, data);
    }

    public static String encryptAES(String key, String plainText) {
        return encryptAes(key, plainText);
    }

    public static String getEncryptionAes(String key, String plainText) {
        return encryptAes(key, plainText);
    }

    public static String encrypt(String key, String plainText) {
        return encryptAes(key, plainText);
    }
}
