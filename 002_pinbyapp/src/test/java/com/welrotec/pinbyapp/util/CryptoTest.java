package com.welrotec.pinbyapp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The PIN image travels AES-encrypted under a key that the server wraps with the app's RSA public key. */
@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void imageWrappedForThePublicKeyIsDecryptedWithTheStoredPrivateKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String publicKey = Crypto.generateKeys(context);
        assertNotNull(publicKey);

        // what the server does: a fresh AES key, wrapped with the public key, and the image under it
        PublicKey rsa = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        SecretKey aes = generator.generateKey();
        Cipher wrap = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        wrap.init(Cipher.ENCRYPT_MODE, rsa);
        String wrappedKey = Base64.encodeToString(wrap.doFinal(aes.getEncoded()), Base64.DEFAULT);
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Cipher encrypt = Cipher.getInstance("AES/ECB/PKCS5Padding");
        encrypt.init(Cipher.ENCRYPT_MODE, aes);
        String encryptedImage = Base64.encodeToString(encrypt.doFinal(image), Base64.DEFAULT);

        SecretKey unwrapped = Crypto.decryptAESByRSAKey(wrappedKey,
                Crypto.bytesToPrivKey(Crypto.readPrivateKey(context)));
        String decoded = Crypto.decryptImgByAES(unwrapped, encryptedImage);
        assertArrayEquals(image, Base64.decode(decoded, Base64.DEFAULT));
    }
}
