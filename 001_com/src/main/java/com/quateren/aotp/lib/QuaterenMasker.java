package com.quateren.aotp.lib;

import java.io.UnsupportedEncodingException;

/**
 * A class for manually masking / unmasking text using only this API.
 * 
 */
public class QuaterenMasker {

    /**
     * masks the plainText with the key given
     * 
     * @param plainText
     *            text to be masked
     * @param key
     *            key to be used
     * @return the masked text
     * @throws OTPException
     */
    public static String camouflage(String plainText, String key) throws OTPException {
        // The mask runs over the UTF-8 bytes of text and key, and the result is text-encoded for
        // storage.
        try {
            byte[] out = CardUtils
                    .mask(plainText.getBytes("UTF-8"), key.getBytes("UTF-8"));
            return com.quateren.base.crypto.TextCodec.encode(out);
        } catch (UnsupportedEncodingException e) {
            throw Err.createError(Err.E_UNSUPPORTED_ENCODING, e);
        }
    }

    /**
     * unmasks the camoText using the key
     * 
     * @param camoText
     *            the text to be unmasked
     * @param key
     *            the key
     * 
     * @return the unmasked text
     * 
     * @throws OTPException
     */
    public static String decamouflage(String camoText, String key) throws OTPException {
        // Reverses camouflage: it decodes the text, then applies the same mask call with the same
        // key.
        try {
            byte[] out = com.quateren.base.crypto.TextCodec.decode(camoText);
            byte[] result = CardUtils.mask(out, key.getBytes("UTF-8"));
            return new String(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw Err.createError(Err.E_UNSUPPORTED_ENCODING, e);
        }

    }
}
