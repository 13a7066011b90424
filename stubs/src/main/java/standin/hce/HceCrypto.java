package standin.hce;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The provisioning server's side of the HCE module's cryptography, as the module's own classes
 * define it: the session keys made the TLS 1.2 way from the pre-master secret and both randoms
 * (SessionListenerFactory), bodies sealed with AES-CBC and HMAC-SHA256 (MessageCipher), and the
 * remote management messages: AES-CBC with the message counter as IV and 8-byte HMAC-SHA256 MACs
 * (CardDataManager).
 */
final class HceCrypto {

    static final SecureRandom RANDOM = new SecureRandom();

    private HceCrypto() {
    }

    /** The session's keys: AES key, HMAC key. */
    static final class SessionKeys {
        final byte[] encryption;
        final byte[] mac;

        SessionKeys(byte[] encryption, byte[] mac) {
            this.encryption = encryption;
            this.mac = mac;
        }
    }

    static SessionKeys sessionKeys(byte[] preMaster, byte[] clientRandom, byte[] serverRandom) throws GeneralSecurityException {
        byte[] master = prf(preMaster, "master secret", concat(clientRandom, serverRandom), 48);
        byte[] block = prf(master, "key expansion", concat(serverRandom, clientRandom), 64);
        return new SessionKeys(Arrays.copyOfRange(block, 0, 16), Arrays.copyOfRange(block, 16, 48));
    }

    static byte[] seal(SessionKeys keys, byte[] clear) throws GeneralSecurityException {
        byte[] iv = random(16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys.encryption, "AES"), new IvParameterSpec(iv));
        byte[] sealed = concat(iv, cipher.doFinal(clear));
        return concat(sealed, hmac(keys.mac, sealed));
    }

    static byte[] open(SessionKeys keys, byte[] sealed) throws GeneralSecurityException {
        int bodyEnd = sealed.length - 32;
        if (bodyEnd <= 16 || !MessageDigest.isEqual(hmac(keys.mac, Arrays.copyOf(sealed, bodyEnd)),
                Arrays.copyOfRange(sealed, bodyEnd, sealed.length))) {
            throw new GeneralSecurityException("the body is not sealed with the session's keys");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys.encryption, "AES"), new IvParameterSpec(sealed, 0, 16));
        return cipher.doFinal(sealed, 16, bodyEnd - 16);
    }

    /** A remote management message: AES-CBC under the key, IV the counter, no padding. */
    static byte[] process(byte[] key, int counter, byte[] data, boolean encrypt) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        iv[12] = (byte) (counter >> 24);
        iv[13] = (byte) (counter >> 16);
        iv[14] = (byte) (counter >> 8);
        iv[15] = (byte) counter;
        return aes(key, iv, data, encrypt);
    }

    static byte[] aes(byte[] key, byte[] iv, byte[] data, boolean encrypt) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /** The 8-byte MAC of the module's remote management messages. */
    static byte[] mac8(byte[] key, byte[] data) throws GeneralSecurityException {
        return Arrays.copyOf(hmac(key, data), 8);
    }

    static byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    /** Removes the 0x80 00.. padding, or throws when there is none. */
    static byte[] unpad(byte[] data) throws GeneralSecurityException {
        int end = data.length - 1;
        while (end >= 0 && data[end] == 0) {
            end--;
        }
        if (end < 0 || data[end] != (byte) 0x80) {
            throw new GeneralSecurityException("bad padding");
        }
        return Arrays.copyOf(data, end);
    }

    private static byte[] prf(byte[] secret, String label, byte[] seed, int length) throws GeneralSecurityException {
        byte[] labelSeed = concat(label.getBytes(StandardCharsets.US_ASCII), seed);
        byte[] out = new byte[length];
        byte[] a = labelSeed;
        for (int done = 0; done < length; ) {
            a = hmac(secret, a);
            byte[] chunk = hmac(secret, concat(a, labelSeed));
            int n = Math.min(chunk.length, length - done);
            System.arraycopy(chunk, 0, out, done, n);
            done += n;
        }
        return out;
    }

    static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    static byte[] concat(byte[] first, byte[] second) {
        byte[] both = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        return both;
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }

    static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
