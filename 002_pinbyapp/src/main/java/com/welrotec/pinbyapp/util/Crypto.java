package com.welrotec.pinbyapp.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;


public class Crypto {

	private static PublicKey publicKey;

	private static PrivateKey privateKey;

	private SecretKey aesKey;
	private static String logTag="Crypto";

	/**
	 * this function is used to generate an RSA key pair and store the private key in the shared preferences
	 * 
	 * @param context context used to access the shared preferences
	 * @return it returns back the public key as a Base64 string, or null on failure
	 * */
	public static String generateKeys(Context context) {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);

			KeyPair pair = generator.generateKeyPair();
			RSAPublicKey publicKey = (RSAPublicKey) pair.getPublic();

			Crypto.publicKey = pair.getPublic();
			RSAPrivateKey privateKey = (RSAPrivateKey) pair.getPrivate();

			Crypto.privateKey = pair.getPrivate();

			Map<String, Key> keys = new HashMap<String, Key>();
			keys.put("RSAPublicKey", publicKey);
			keys.put("RSAPrivateKey", privateKey);

			// get binary encoding of the first public and private keys
			byte[] theFirstPublicKey = keys.get("RSAPublicKey").getEncoded();
			byte[] theFirstPrivateKey = keys.get("RSAPrivateKey").getEncoded();

			// return the string representation of binary encoding
			String firstPublicKeyInString = new String(Base64.encode(theFirstPublicKey, 0), "Cp1252");
			String firstPrivateKeyInString = new String(Base64.encode(theFirstPrivateKey, 0), "Cp1252");
			Log.d(logTag, "Generate Private Key");
			Log.d(logTag, "Generate Public Key");

			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("privateKey", firstPrivateKeyInString).commit();
			return firstPublicKeyInString;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static PublicKey getPubKey() {
		return publicKey;
	}

	public static PrivateKey getPrivKey() {
		return privateKey;
	}

	public SecretKey getAESKey() {
		return aesKey;
	}

	public static byte[] readPrivateKey(Context context) {
		String key= PreferenceManager.getDefaultSharedPreferences(context).getString("privateKey", null);
		if (key != null){
			return Base64.decode(key.getBytes(),Base64.DEFAULT);
		}
		return null;
	}

	public static SecretKey decryptAESByRSAKey(String AESByRSAContent, PrivateKey AESKey_private) {

		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, AESKey_private);
			byte[] keyBytes = c.doFinal(Base64.decode(AESByRSAContent.getBytes(), Base64.DEFAULT));
			return new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * this function is used to decrypt the data string
	 * 
	 * @param AESKey AES key required to decrypt the data
	 * @param ImgByAESContent Base64 data which has to be decrypted
	 * @return it returns back the decrypted data as a Base64 string, or null on failure
	 * */
	public static String decryptImgByAES(SecretKey AESKey, String ImgByAESContent) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, AESKey);
			byte[] decryptedData = c.doFinal(Base64.decode(ImgByAESContent.getBytes(), Base64.DEFAULT));
			return Base64.encodeToString(decryptedData,Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * this function is used for generating AES key required for ecnryption and 
	 * decryption
	 * */
	public void generateAESKey() {
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance("AES");
			keyGen.init(256);
			aesKey = keyGen.generateKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * this function is used to encrypt the data string with the help of AES key
	 * 
	 * @param data_in string of data which has to be encrypted
	 * @param secretKey AES key required to encrypt the data
	 * @return it returns back the cipher data i.e. the encrypted data
	 * */
	public String encryptByAES(String data_in, SecretKey secretKey) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, secretKey);
			String data_base64en = Base64.encodeToString(data_in.getBytes(),
					Base64.DEFAULT);
			byte[] cipherData = c.doFinal(data_base64en.getBytes());
			return Base64.encodeToString(cipherData, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}



	/**
	 * this function is used to get RSA private key of bytes format from bytes array
	 * 
	 * @param b the private key in byte format
	 * @return it returns back the private key
	 * */
	public static PrivateKey bytesToPrivKey(byte[] b) {

		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");

			return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(b));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
