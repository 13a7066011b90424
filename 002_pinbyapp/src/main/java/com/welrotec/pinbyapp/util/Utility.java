package com.welrotec.pinbyapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * this class holds the helpers the PIN requests use: the hex form of the request fields, the hash
 * that the server checks against them, and the decoding of the PIN image it sends back
 *
 */
public class Utility {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * this function is used to turn a string into the hex form of its UTF-8 bytes
	 *
	 * @param value the string to encode
	 * @return it returns back the lower-case hex string
	 * */
	public static String stringToHexString(String value) {
		try {
			return toHex(value.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * this function is used to compute the SHA-256 hash of the request fields
	 *
	 * @param value the hex string of the request fields
	 * @return it returns back the hash as a lower-case hex string
	 * */
	public static String computeHashValue(String value) {
		try {
			return toHex(MessageDigest.getInstance("SHA-256").digest(value.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * this function is used to turn the decrypted Base64 image into a bitmap
	 *
	 * @param image the Base64 string of the image bytes
	 * @return it returns back the bitmap, or null if the bytes are no image
	 * */
	public static Bitmap StringImgToBitmapImg(String image) {
		byte[] bytes = Base64.decode(image, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	private static String toHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			builder.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
		}
		return builder.toString();
	}
}
