/*
 * Encrypts and decrypts short strings with an AES key. Where the key comes from depends on the SDK
 * version stored in preferences. Below KitKat the key is hashed from the app version and device
 * id. From KitKat up to M it is a random key wrapped by an RSA pair in AndroidKeyStore and kept in
 * preferences. On M and later it is an AES key held in AndroidKeyStore. getSecretKey picks the key
 * and sets the shared cryptoMethod, which encryptString and decryptString read right after to
 * choose plain ECB or the IV-prefixed CBC format. If fetching the key fails, the stored version is
 * reset to 0 and the derived key is used. Flags are stored as random 128-bit numbers whose lowest
 * bit holds the boolean.
 */
package com.velvonia.model.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.crittercism.app.Crittercism;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * Every member is static, so cryptoMethod and cachedDerivedKey are process-wide state seen by all
 * callers.
 */
public class SecurityUtils {
    // RSA KEY WRAPPING THE AES KEY (ANDROID 4.4 - 5.1)
    private static final String RSA_KEY_ALIAS = "kkNRPmwKYMs5GFo";
    /**
     * The same mode both wraps and unwraps the AES key kept in preferences, so changing it makes
     * every stored wrapped value unreadable.
     */
    private static final String RSA_CIPHER_MODE = "RSA/ECB/PKCS1Padding";
    private static final String LOG_TAG = "SecurityUtils";

    // ANDROID 6+ PRIVATE KEYS
    private enum CRYPTO_METHOD {
        /**
         * Selects AES/ECB/PKCS7Padding with no IV, in both encryptString and decryptString.
         */
        NORMAL,
        /**
         * Selects the CBC path, whose Base64 output starts with a 16-byte IV; getSecretKey sets it
         * only when the key found is the one under ALIAS_M_DEXGUARD.
         */
        TOFIX_MR61
    }

    private final static String ALIAS_M = "HWCmp0fXhakAzQb";
    /**
     * This class only reads and deletes this alias; createAesKeystoreKey never creates it.
     */
    private final static String ALIAS_M_DEXGUARD = "HWCmp0fXhakAzQc";

    /**
     * Tells how many of the two keystore AES aliases are present.
     */
    public enum CRYPTO_STATUS {
        SINGLE,
        BOTH,
        NONE
    }

    /**
     * Written only by the M-and-later branch of getSecretKey; the older branches and the
     * derived-key fallback leave whatever value the last call set.
     */
    private static CRYPTO_METHOD cryptoMethod = CRYPTO_METHOD.NORMAL;

    public static CRYPTO_STATUS getCryptoStatus() {
        LogUtils.logInfo(LOG_TAG, "getCryptoStatus called");

        try {
            // Loading with null is the usual way to open AndroidKeyStore, which takes no password
            // or stream.
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias(ALIAS_M) && keyStore.containsAlias(ALIAS_M_DEXGUARD)) {
                return CRYPTO_STATUS.BOTH;
            } else if (keyStore.containsAlias(ALIAS_M) || keyStore.containsAlias(ALIAS_M_DEXGUARD)) {
                return CRYPTO_STATUS.SINGLE;
            } else {
                return CRYPTO_STATUS.NONE;
            }
        } catch (Exception e) {
            LogUtils.logInfoWithError(LOG_TAG, "Error during retrieve status", e);
        }

        // Reached only after an exception, which is reported as SINGLE rather than NONE.
        return CRYPTO_STATUS.SINGLE;
    }

    private static final SecureRandom secureRandom = new SecureRandom();
    /**
     * Base64 text of the SHA-256 derived key, filled once by getDerivedKey and never cleared here,
     * so the app version and device id are read only on the first successful derivation.
     */
    private static String cachedDerivedKey = null;


    /**
     * Generates an RSA pair under RSA_KEY_ALIAS through the pre-M KeyPairGeneratorSpec API, with a
     * self-signed certificate, serial number 1, valid from now for 100 years. Any generation
     * failure is logged and rethrown unchecked.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void createRsaKey(Context context) {
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            Calendar start = new GregorianCalendar();
            Calendar end = new GregorianCalendar();
            end.add(Calendar.YEAR, 100);
            KeyPairGeneratorSpec spec;
            spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(RSA_KEY_ALIAS)
                    .setSubject(new X500Principal("CN=" + RSA_KEY_ALIAS))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();
            kpg.initialize(spec);
            kpg.generateKeyPair();
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            Crittercism.logHandledException(e);
            throw new RuntimeException("Failed to create an asymmetric key", e);
        }
    }

    /**
     * Makes sure the RSA pair exists before wrapping. Keystore loading errors are rethrown as
     * RuntimeException, while errors inside rsaEncrypt only yield null.
     */
    private static String encryptWithRsaKey(String value, Context context) {

        String keyStoreAlias = RSA_KEY_ALIAS;
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);

            // Creating the pair only when it is absent keeps the existing one, so values wrapped
            // earlier can still be unwrapped.
            if (!ks.containsAlias(keyStoreAlias)) {
                createRsaKey(context);
            }

            return rsaEncrypt(value);

        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException e) {
            Crittercism.logHandledException(e);
            throw new RuntimeException("Failed to create an RSA key", e);
        }
    }

    /**
     * Encrypts the UTF-8 bytes of value with the public key taken from the entry's certificate and
     * returns Base64 text. Returns null if any listed exception is caught.
     */
    private static String rsaEncrypt(String value) {
        String keyStoreAlias = RSA_KEY_ALIAS;
        String outputString = null;

        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(keyStoreAlias, null);

            // Encrypt the text
            Cipher input = Cipher.getInstance(RSA_CIPHER_MODE);
            // Using the public key means only the private key that stays in the keystore, used in
            // getRsaDecryptCipher, can unwrap the result.
            input.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, input);
            cipherOutputStream.write(value.getBytes("UTF-8"));
            // Closing the stream calls doFinal; without it the RSA block is never written. The
            // input is a 16-byte key in Base64: 24 characters plus the newline that Base64.DEFAULT
            // adds.
            cipherOutputStream.close();

            outputString = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | UnrecoverableEntryException e) {
            Crittercism.logHandledException(e);
        }

        return outputString;
    }

    /**
     * Builds an RSA decrypt cipher from the stored private key, or returns null after logging any
     * failure.
     */
    private static Cipher getRsaDecryptCipher() {
        String keyStoreAlias = RSA_KEY_ALIAS;
        Cipher input;
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(keyStoreAlias, null);
            input = Cipher.getInstance(RSA_CIPHER_MODE);
            input.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
        } catch (Exception e) {
            Crittercism.logHandledException(e);
            input = null;
        }
        return input;
    }

    /**
     * Returns null for null input. Otherwise it Base64-decodes the input, streams it through the
     * RSA cipher one byte at a time and decodes the bytes as UTF-8, which gives back the Base64
     * text of the AES key.
     */
    @DebugLog
    private static String rsaDecrypt(String encrypted) throws Exception {
        if (encrypted == null) {
            return null;
        }

        CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(encrypted, Base64.DEFAULT)), getRsaDecryptCipher());
        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        cipherInputStream.close();

        byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }

        return new String(bytes, 0, bytes.length, "UTF-8");
    }

    /**
     * Reports whether a private-key entry exists under RSA_KEY_ALIAS. A missing entry or any
     * listed keystore exception gives false.
     */
    private static boolean hasRsaKey() {

        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) ks.getEntry(RSA_KEY_ALIAS, null);

            if (entry == null) {
                return false;
            }

            return true;

        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | UnrecoverableEntryException | IOException e) {
            return false;
        }
    }

    /**
     * Returns the wrapped AES key stored as preLogin. It makes a new random 16-byte key when
     * nothing is stored or the RSA pair is gone, because a wrapped value cannot be opened without
     * its RSA pair. Data encrypted under the old key can no longer be decrypted after that.
     */
    @DebugLog
    private static String getOrCreateWrappedKey(Context context) {

        SharedPreferencesService sharedPreferencesService = SharedPreferencesService.newInstance();

        String preLogin = sharedPreferencesService.getPreLogin(context);
        if (preLogin == null || !hasRsaKey()) {
            byte[] key = new byte[16];
            SecureRandom sr = new SecureRandom();
            sr.nextBytes(key);

            // encryptWithRsaKey creates the RSA pair first if it is missing, so this one call
            // replaces both the pair and the wrapped key.
            preLogin = encryptWithRsaKey(Base64.encodeToString(key, Base64.DEFAULT), context);
            sharedPreferencesService.setPreLogin(preLogin, context);
        }
        return preLogin;
    }

    /**
     * Without a context this falls back to the running SDK version, which then picks the branch in
     * getSecretKey.
     */
    private static int getStoredSdkVersion(Context context) {
        if (null != context) {
            return SharedPreferencesService.newInstance().getAppInt(context);
        } else {
            return Build.VERSION.SDK_INT;
        }
    }

    /**
     * A null context skips the write, so the stored version stays unchanged.
     */
    private static void storeSdkVersion(Context context, int sdkVersion) {
        if (null != context) {
            SharedPreferencesService.newInstance().setAppInt(sdkVersion, context);
        }
    }

    /**
     * The branch is chosen by the stored version, but the branches that succeed write the running
     * SDK_INT. After an OS upgrade from 19 to 23, the first call still takes the wrapped-key
     * branch and records 23, and later calls take the keystore branch with a different key.
     */
    @DebugLog
    private static Key getSecretKey(Context context) {

        Exception exception;

        int storedVersion = getStoredSdkVersion(context);
        try {
            // BEFORE ANDROID 4.4
            if (storedVersion < Build.VERSION_CODES.KITKAT) {
                storeSdkVersion(context, Build.VERSION.SDK_INT);
                return getDerivedKey(context);
            } else if (storedVersion < Build.VERSION_CODES.M) {
                storeSdkVersion(context, Build.VERSION.SDK_INT);
                String wrappedKey = getOrCreateWrappedKey(context);
                String unwrappedKey = rsaDecrypt(wrappedKey);
                byte[] key = Base64.decode(unwrappedKey, Base64.DEFAULT);
                // The unwrapped 16 bytes become a 128-bit AES key.
                return new SecretKeySpec(key, "AES");
            } else {
                // ANDROID 6
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                // ALIAS_M is checked before ALIAS_M_DEXGUARD, so when both exist the ALIAS_M key
                // and the ECB path win.
                if (keyStore.containsAlias(ALIAS_M)) {
                    cryptoMethod = CRYPTO_METHOD.NORMAL;
                    return keyStore.getKey(ALIAS_M, null);
                } else if (keyStore.containsAlias(ALIAS_M_DEXGUARD)) {
                    cryptoMethod = CRYPTO_METHOD.TOFIX_MR61;
                    return keyStore.getKey(ALIAS_M_DEXGUARD, null);
                } else {
                    cryptoMethod = CRYPTO_METHOD.NORMAL;
                    // With neither alias present, a new ALIAS_M key is generated and read back
                    // from the same loaded keystore.
                    createAesKeystoreKey();
                    return keyStore.getKey(ALIAS_M, null);
                }
            }
        } catch (Exception e) {
            exception = e;
        }

        LogUtils.logThrowable(exception);
        // Storing 0 sends the next call to the first branch. That call returns the derived key and
        // records the running SDK_INT again, so the call after it retries the branch that failed.
        storeSdkVersion(context, 0);

        Key key = null;

        if (key == null) {
            // getDerivedKey can itself return null, and that null reaches the caller's cipher
            // init.
            key = getDerivedKey(context);
        }

        return key;
    }

    /**
     * Creates the AndroidKeyStore AES key under ALIAS_M, usable only with ECB and PKCS7. The
     * keystore accepts ECB only when randomized encryption is not required, which is why that flag
     * is off. Because the key allows only ECB, it matches the NORMAL path and not encryptCbc.
     */
    @TargetApi(23)
    private static void createAesKeystoreKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(new KeyGenParameterSpec.Builder(ALIAS_M, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                    .setUserAuthenticationRequired(false)
                    .setRandomizedEncryptionRequired(false)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            Crittercism.logHandledException(e);
            throw new RuntimeException("Failed to create a symmetric key", e);
        }
    }

    @DebugLog
    public static String encryptFlag(Context context, boolean flag) {
        // Bit 0 carries the flag and the other random bits vary each time. A random value of 10
        // becomes 11 for true and stays 10 for false, so encrypting the same flag twice gives
        // different text.
        BigInteger bigInt = new BigInteger(128, secureRandom);
        bigInt = flag ? bigInt.setBit(0) : bigInt.clearBit(0);
        return encryptString(context, bigInt.toString());
    }

    @DebugLog
    public static boolean decryptFlag(Context context, String cryptedString) {
        boolean result = false;
        try {
            if (cryptedString != null) {
                String bigIntString = decryptString(context, cryptedString);
                BigInteger bigInt = new BigInteger(bigIntString);
                result = bigInt.testBit(0);
            }
        } catch (Exception e) {
            Crittercism.logHandledException(e);
        }
        return result;
    }

    /**
     * Deletes both keystore AES aliases, each in its own try so a failure on one still attempts
     * the other. Errors are only logged. On M and later the next getSecretKey call then creates a
     * new ALIAS_M key, and data encrypted earlier no longer decrypts.
     */
    public static void cleanAliases() {
        // ANDROID 6
        LogUtils.logInfo(LOG_TAG, "cleanAliases called");
        final KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            try {
                keyStore.deleteEntry(ALIAS_M);
            } catch (Exception e) {
                LogUtils.logInfo(LOG_TAG, "error deleting ALIAS_M");
            }
            try {
                keyStore.deleteEntry(ALIAS_M_DEXGUARD);
            } catch (Exception e) {
                LogUtils.logInfo(LOG_TAG, "error deleting ALIAS_M_DEXGUARD");
            }
        } catch (Exception e) {
            LogUtils.logInfo(LOG_TAG, "error instatiating or loading keystore");
        }
    }

    /**
     * Returns Base64 ciphertext, or null for null input or any failure. The key must be fetched
     * first because that call sets cryptoMethod, which picks the format below.
     */
    @DebugLog
    public static String encryptString(Context context, String stringToEncrypt) {
        String encrypted = null;

        if (stringToEncrypt != null) {
            try {
                Key key = getSecretKey(context);

                if (cryptoMethod == CRYPTO_METHOD.TOFIX_MR61) {
                    encrypted = encryptCbc(context, stringToEncrypt, key);
                } else {

                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                    // getBytes() uses the platform default charset, and Base64.DEFAULT adds line
                    // breaks to the output.
                    encrypted = Base64.encodeToString(cipher.doFinal(stringToEncrypt.getBytes()), Base64.DEFAULT);
                }
            } catch (Exception e) {
                Crittercism.logHandledException(e);
            }
        }

        return encrypted;
    }

    // used with the key stored under ALIAS_M_DEXGUARD; the IV is prepended to the ciphertext
    @DebugLog
    public static String encryptCbc(Context context, String stringToEncrypt, Key key) {
        String encrypted = null;
        if (stringToEncrypt != null) {
            try {

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                byte[] iv = cipher.getParameters().getParameterSpec(IvParameterSpec.class).getIV();
                byte[] encryptedByte = cipher.doFinal(stringToEncrypt.getBytes());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream(iv.length + encryptedByte.length);
                outputStream.write(iv);
                outputStream.write(encryptedByte);
                encrypted = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                Crittercism.logHandledException(e);
            }
        }
        return encrypted;
    }

    @DebugLog
    public static String decryptString(Context context, String cryptedString) {
        String decrypted = null;
        if (cryptedString != null) {
            try {

                Key key = getSecretKey(context);

                if (cryptoMethod != CRYPTO_METHOD.TOFIX_MR61) {
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    // Reading byte by byte into a list, then copying into an array, collects the
                    // whole plaintext before it is decoded as UTF-8.
                    CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(cryptedString, Base64.DEFAULT)), cipher);

                    ArrayList<Byte> values = new ArrayList<>();
                    int nextByte;
                    while ((nextByte = cipherInputStream.read()) != -1) {
                        values.add((byte) nextByte);
                    }

                    cipherInputStream.close();
                    byte[] bytes = new byte[values.size()];
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] = values.get(i);
                    }
                    decrypted = new String(bytes, 0, bytes.length, "UTF-8");
                } else {
                    // ANDROID 6 DEXGUARD KEYSTORE
                    decrypted = decryptCbc(context, cryptedString, key);
                }
            } catch (Exception e) {
                Crittercism.logHandledException(e);
                LogUtils.logThrowable(e);
            }
        }
        return decrypted;
    }

    // used with the key stored under ALIAS_M_DEXGUARD; the first 16 bytes are the IV
    @DebugLog
    public static String decryptCbc(Context context, String cryptedString, Key key) {
        String decrypted = null;
        if (cryptedString != null) {
            try {
                byte[] cryptedBytes = Base64.decode(cryptedString, Base64.DEFAULT);
                byte[] iv = Arrays.copyOfRange(cryptedBytes, 0, 16);
                cryptedBytes = Arrays.copyOfRange(cryptedBytes, 16, cryptedBytes.length);

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                // Passing the stored IV is required; CBC decryption without it cannot be
                // initialised.
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
                CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(cryptedBytes), cipher);

                ArrayList<Byte> values = new ArrayList<>();
                int nextByte;
                while ((nextByte = cipherInputStream.read()) != -1) {
                    values.add((byte) nextByte);
                }

                cipherInputStream.close();
                byte[] bytes = new byte[values.size()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = values.get(i);
                }
                decrypted = new String(bytes, 0, bytes.length, "UTF-8");

            } catch (Exception e) {
                Crittercism.logHandledException(e);
                LogUtils.logThrowable(e);
            }
        }
        return decrypted;
    }

    @DebugLog
    private static Key getDerivedKey(Context context) {
        Key derivedKey = null;
        if (cachedDerivedKey == null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");

                String appVersion = AndroidUtils.getAppVersion(context);
                String appCode = (new StringBuilder(appVersion)).reverse().toString();

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                String deviceId = telephonyManager.getDeviceId();

                // The round count comes from the reversed version's byte length. For "1.2.3",
                // reversed to "3.2.1", that is 5 bytes times 15 = 75 updates, each hashing the
                // version text and then the device id.
                for (int i = 0; i < appCode.getBytes().length * 15; i++) {
                    digest.update(appCode.getBytes());
                    if (null != deviceId)
                        digest.update(deviceId.getBytes());
                }
                byte[] derivedBytes = digest.digest();
                cachedDerivedKey = Base64.encodeToString(derivedBytes, Base64.DEFAULT);
            } catch (Exception e) {
                Crittercism.logHandledException(e);
                LogUtils.logThrowable(e);
                return null;
            }
        }

        // Each call decodes the cached text into a new SecretKeySpec, so the returned key is never
        // shared between calls.
        byte[] decodedKey = Base64.decode(cachedDerivedKey, Base64.DEFAULT);
        derivedKey = new javax.crypto.spec.SecretKeySpec(decodedKey, "AES");
        return derivedKey;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's default-charset bytes. Only
     * NoSuchAlgorithmException is caught, so a null argument throws NullPointerException.
     */
    public static String md5Hex(String valore) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(valore.getBytes());
            StringBuffer stringBufferMD5 = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1, 3) drops the leading 1 to
                // keep a zero-padded pair: byte 0x0A gives "10a", then "0a".
                stringBufferMD5.append(Integer.toHexString(0x0100 + (bytes[i] & 0x00FF)).substring(1, 3));
            }
            result = stringBufferMD5.toString();
        } catch (NoSuchAlgorithmException e) {
            result = null;
        }
        return result;
    }
}
