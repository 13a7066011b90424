package com.quateren.base.text;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Encodes PINs and codes, kept as char arrays, to bytes without making a String of them.
 */
public class CharEncoder {

    private final Charset charset;

    private CharEncoder(Charset charset) {
        this.charset = charset;
    }

    public static CharEncoder forName(String name) throws UnsupportedEncodingException {
        try {
            return new CharEncoder(Charset.forName(name));
        } catch (IllegalArgumentException e) {
            // IllegalCharsetNameException and UnsupportedCharsetException
            throw new UnsupportedEncodingException(name);
        }
    }

    public byte[] encode(char[] chars) {
        ByteBuffer buffer = charset.encode(CharBuffer.wrap(chars));
        byte[] out = Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
        Arrays.fill(buffer.array(), (byte) 0);
        return out;
    }
}
