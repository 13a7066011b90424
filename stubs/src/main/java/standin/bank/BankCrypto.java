package standin.bank;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server side of the app's CryptNetworkUtils: checks the X-ISP-Signature (Base64 HMAC-SHA256
 * of body + method + path) and decrypts the body (Base64 of a 16-byte IV and the
 * AES/CBC/PKCS5Padding ciphertext, under the SHA-256 of the key string). The key strings are the
 * ones the app's call sites pass, listed in keys.txt beside the data; a call signed or encrypted
 * under any other key is refused.
 */
class BankCrypto {

    private final List<String> keys;

    BankCrypto(List<String> keys) {
        this.keys = Collections.unmodifiableList(new ArrayList<>(keys));
    }

    static BankCrypto fromResource(String name) throws IOException {
        List<String> keys = new ArrayList<>();
        try (InputStream in = BankCrypto.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing resource " + name);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    keys.add(line);
                }
            }
        }
        return new BankCrypto(keys);
    }

    /**
     * The texts body decrypts to, by the key it opens under (none when it is not such a
     * ciphertext). A wrong key fails the padding check most of the time but not always, so the
     * caller keeps the text whose signature matches.
     */
    Map<String, String> decrypt(String body) {
        Map<String, String> texts = new LinkedHashMap<>();
        byte[] in;
        try {
            in = Base64.getDecoder().decode(body.trim());
        } catch (IllegalArgumentException e) {
            return texts;
        }
        if (in.length <= 16 || (in.length - 16) % 16 != 0) {
            return texts;
        }
        for (String key : keys) {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec(in, 0, 16));
                texts.put(key, new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8));
            } catch (GeneralSecurityException e) {
                // not this key
            }
        }
        return texts;
    }

    /**
     * True when signature is the HMAC of one of the signed texts under one of the keys.
     */
    boolean verify(String signature, List<String> signedTexts) {
        for (String key : keys) {
            for (String text : signedTexts) {
                if (sign(key, text).equals(signature)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Encrypts text the way the app does (a random IV before the ciphertext, in Base64), for the
     * answers the app decrypts with the key it sent its request under.
     */
    static String encrypt(String key, String text) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + sealed.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sign(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec aesKey(String key) throws GeneralSecurityException {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
    }
}
