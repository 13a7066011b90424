package com.velvonia.model.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Keeps the secrets that a fingerprint unlocks (the login touch token under "ispTouch", the NFC
 * PIN under "nfcTouch") encrypted with an AES key of the Android key store named after them. The
 * stored form is Base64 of the 16-byte IV followed by the ciphertext; the Repository splits the
 * IV from the secret, and the decrypting cipher handed to the fingerprint dialog is built on it.
 */
@TargetApi(23)
public class FingerprintSecurityUtils {

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";

    private FingerprintSecurityUtils() {
    }

    /**
     * Encrypts the value under the key named keyName, creating the key on first use. Returns null
     * when the key store fails, so that nothing is stored.
     */
    public static String encrypt(String keyName, String value, Context context) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(keyName));
            byte[] encrypted = cipher.doFinal(value.getBytes());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(cipher.getIV());
            out.write(encrypted);
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            LogUtils.logError("FingerprintSecurityUtils", "encrypt failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The cipher that decrypts the secret stored under keyName, with the IV that was stored with
     * it. The fingerprint dialogs wrap it in their CryptoObject.
     */
    public static Cipher createCipher(String keyName, Context context) throws KeyStoreException,
            InvalidAlgorithmParameterException, InvalidKeyException, UnrecoverableKeyException,
            CertificateException, IOException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] iv = "nfcTouch".equals(keyName)
                ? Repository.getInstance().getEncryptedIv(context)
                : Repository.getInstance().getEncryptedKey(context);
        if (iv == null) {
            throw new InvalidKeyException("No secret stored under " + keyName);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(keyName), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * Same cipher as createCipher, for callers that decrypt without the fingerprint dialog.
     */
    public static Cipher getDecryptCipher(String keyName, Context context) throws Exception {
        return createCipher(keyName, context);
    }

    private static SecretKey getOrCreateKey(String keyName) throws KeyStoreException,
            CertificateException, IOException, NoSuchAlgorithmException, UnrecoverableKeyException,
            InvalidAlgorithmParameterException {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        if (!keyStore.containsAlias(keyName)) {
            try {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
                keyGenerator.init(new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                keyGenerator.generateKey();
            } catch (NoSuchProviderException e) {
                throw new KeyStoreException(e);
            }
        }
        return (SecretKey) keyStore.getKey(keyName, null);
    }
}
