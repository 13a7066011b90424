/*
 * Manages one RSA key pair in the Android keystore under the fixed alias "key_alias".
 * generateKeyPair creates the pair, the two has-methods probe for it, and encryptRsa and
 * decryptRsa use its public and private halves with PKCS#1 padding. The pair must exist before
 * either cipher method is called. Both cipher methods overwrite their input array with
 * PaymentUtils.zeroFill once the cipher call returns.
 */
package ams.moveandpaymodule.hce.security;

import ams.moveandpaymodule.hce.utils.PaymentUtils;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public final class RsaKeyStore {

    /**
     * Loads the keystore and reports whether an entry exists under the alias. The cast assumes
     * that any entry found is a private key entry.
     */
    public static boolean hasKeyEntry() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, UnrecoverableEntryException {

        KeyStore ky = KeyStore.getInstance("AndroidKeyStore");

        if (ky != null) {
            ky.load(null);
            KeyStore.PrivateKeyEntry privateKey = (KeyStore.PrivateKeyEntry) ky.getEntry("key_alias", null);
            return privateKey != null;
        }
        return false;
    }

    public static boolean generateKeyPair(Context c)
            throws NoSuchAlgorithmException, NoSuchProviderException,
            InvalidAlgorithmParameterException, IllegalStateException,
            InvalidKeyException, KeyStoreException,
            IOException, CertificateException,
            UnrecoverableKeyException {

        // The certificate is valid from the moment of the call to the same moment 30 years later,
        // and its serial number is fixed at 1.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 30);

        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(c)
                .setAlias("key_alias")
                .setEncryptionRequired()
                .setSubject(new X500Principal(String.format("", "alias", c.getPackageName())))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        generator.initialize(spec);
        KeyPair keyPair = generator.generateKeyPair();

        // Success means a non-null pair with a non-null public key. Failures inside generation
        // surface as the declared exceptions instead of false.
        if (keyPair != null) {
            if (keyPair.getPublic() != null) {
                return true;
            }
        }

        return false;
    }

    public static byte[] encryptRsa(byte[] rawToken) throws Exception {

        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        // A missing alias yields no certificate here, so the method ends in an exception instead
        // of returning.
        PublicKey publicKey = ks.getCertificate("key_alias").getPublicKey();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] enc = cipher.doFinal(rawToken);
        // Zeroing runs only after doFinal returns, so a cipher failure leaves the caller's
        // plaintext array untouched.
        PaymentUtils.zeroFill(rawToken);
        return enc;
    }

    /**
     * Same probe as hasKeyEntry, but done through getKey. Each listed checked failure is printed
     * and reported as false instead of being thrown.
     */
    public static boolean hasPrivateKey() {
        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            PrivateKey priv = (PrivateKey) ks.getKey("key_alias", null);
            if (priv == null) {
                return false;
            }
            return true;

        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static byte[] decryptRsa(byte[] encrypted) throws Exception {

        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);

        PrivateKey priv = (PrivateKey) ks.getKey("key_alias", null);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, priv);

        byte[] dec = cipher.doFinal(encrypted);
        // The ciphertext array passed in is zeroed after decryption, so callers must not reuse it.
        PaymentUtils.zeroFill(encrypted);
        return dec;
    }
}
