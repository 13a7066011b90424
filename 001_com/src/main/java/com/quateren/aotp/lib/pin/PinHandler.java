package com.quateren.aotp.lib.pin;

import com.quateren.aotp.lib.API;
import com.quateren.aotp.lib.CardUtils;
import com.quateren.aotp.lib.Err;
import com.quateren.aotp.lib.OTPException;
import com.quateren.aotp.lib.card.OtpCard;
import com.quateren.base.crypto.Crypto;
import com.quateren.base.crypto.TextCodec;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * Keeps a card's seed under the user's PIN and makes its passcodes.
 * <p>
 * The seed (UDK_) is stored masked with the PIN ({@link CardUtils#mask}); nothing on the phone
 * tells a right PIN from a wrong one. A wrong PIN unmasks another seed and so gives a passcode
 * that the server refuses. Passcodes are HOTP (RFC 4226, counter CTR_) or TOTP (RFC 6238, step
 * TSTP seconds, default 30) with HMAC-SHA1 and DIGS digits (default 6). In the sign, respond and
 * tds modes the challenge, amount, currency and data attributes given are appended to the moving
 * factor, so the passcode also signs them.
 */
public class PinHandler {

    private final OtpCard card;

    public PinHandler(OtpCard card) {
        this.card = card;
    }

    /**
     * Masks the card's plain seed with the first PIN.
     */
    public void setPIN(byte[] pin) throws OTPException {
        card.setValue("UDK_", TextCodec.encode(CardUtils.mask(seedMaskedWith(null), pin)));
    }

    /**
     * Moves the seed from the old PIN (or the activation code) to the new PIN.
     */
    public void changePIN(byte[] oldPin, byte[] newPin) throws OTPException {
        card.setValue("UDK_", TextCodec.encode(CardUtils.mask(seedMaskedWith(oldPin), newPin)));
    }

    /**
     * Makes the next passcode. For TOTP the time is the "time" attribute (epoch seconds) or the
     * clock, moved by the "DLTA" attribute (milliseconds); the percentage left of the current step
     * is put back as {@link API#A_TIMELEFT}. For HOTP the counter moves on by one.
     */
    public String generateOtp(byte[] pin, Hashtable attributes) throws OTPException {
        String algo = card.getValue("TYPE");
        long movingFactor;
        if (API.TOTP.equalsIgnoreCase(algo)) {
            int step = intValue("TSTP", 30);
            long time;
            try {
                Object given = attributes.get(API.P_TIME);
                time = given == null ? System.currentTimeMillis() : Long.parseLong(given.toString()) * 1000;
                Object delta = attributes.get("DLTA");
                if (delta != null) {
                    time += Long.parseLong(delta.toString());
                }
            } catch (NumberFormatException e) {
                throw Err.createError(Err.E_TOTP_TIME, e);
            }
            long seconds = time / 1000;
            movingFactor = seconds / step;
            attributes.put(API.A_TIMELEFT, String.valueOf(100 - (seconds % step) * 100 / step));
        } else if (API.HOTP.equalsIgnoreCase(algo)) {
            try {
                movingFactor = Long.parseLong(card.getValue("CTR_"), 16);
            } catch (RuntimeException e) {
                throw Err.createError(Err.E_WRONG_CS, e);
            }
            String next = "000000000000000" + Long.toHexString(movingFactor + 1);
            card.setValue("CTR_", next.substring(next.length() - 16));
        } else {
            throw Err.createError(Err.E_WRONG_ALGO);
        }
        byte[] hash = Crypto.getImplementation().hmacSha1(seedMaskedWith(pin), message(movingFactor, attributes));
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        int digits = intValue("DIGS", 6);
        String otp = "000000000" + (binary % (int) Math.pow(10, digits));
        return otp.substring(otp.length() - digits);
    }

    private byte[] message(long movingFactor, Hashtable attributes) throws OTPException {
        StringBuilder signed = new StringBuilder();
        Object mode = attributes.get(API.P_MODE);
        if (API.M_1.equals(mode) || API.M_3.equals(mode) || API.M_2_TDS.equals(mode)) {
            String[] names = { API.P_UN, API.P_AA, API.P_TRCC, API.P_DATA };
            for (int i = 0; i < names.length; i++) {
                Object value = attributes.get(names[i]);
                if (value != null) {
                    signed.append('|').append(value);
                }
            }
        } else if (mode != null && !API.M_2.equals(mode)) {
            throw Err.createError(Err.E_CAP_MODE);
        }
        byte[] text;
        try {
            text = signed.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw Err.createError(Err.E_UNSUPPORTED_ENCODING, e);
        }
        byte[] out = new byte[8 + text.length];
        for (int i = 7; i >= 0; i--) {
            out[i] = (byte) movingFactor;
            movingFactor >>>= 8;
        }
        System.arraycopy(text, 0, out, 8, text.length);
        return out;
    }

    /**
     * The seed, unmasked with the key; a null key reads the seed as it stands.
     */
    private byte[] seedMaskedWith(byte[] key) throws OTPException {
        String seed = card.getValue("UDK_");
        if (seed == null) {
            throw Err.createError(Err.E_WRONG_CS);
        }
        byte[] bytes;
        try {
            bytes = TextCodec.decode(seed);
        } catch (IllegalArgumentException e) {
            throw Err.createError(Err.E_WRONG_CS, e);
        }
        return key == null ? bytes : CardUtils.mask(bytes, key);
    }

    private int intValue(String tag, int fallback) {
        String value = card.getValue(tag);
        return value == null ? fallback : Integer.parseInt(value);
    }
}
