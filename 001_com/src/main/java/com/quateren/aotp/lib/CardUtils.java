package com.quateren.aotp.lib;

import com.quateren.aotp.lib.card.EmvCard;
import com.quateren.aotp.lib.card.OtpCard;
import com.quateren.base.crypto.Crypto;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Card helpers: parsing card strings, the key mask that binds a seed to a PIN or a device, and the
 * keys an account hands to its server for roaming.
 */
public class CardUtils {

    private CardUtils() {
    }

    /**
     * The keys of an account that its server keeps for roaming.
     */
    public static class RoamingKeys {

        private final String[] keys;

        RoamingKeys(String[] keys) {
            this.keys = keys;
        }

        public String[] getKeys() {
            return keys;
        }
    }

    /**
     * Reads a card string (see {@link OtpCard}). Cards of the EMV family (TYPE emv, mc or visa)
     * come back as {@link EmvCard}.
     *
     * @throws OTPException E_WRONG_CS when the string is not a well-formed card string
     */
    public static OtpCard parseCard(String cardString) throws OTPException {
        if (cardString == null || cardString.length() == 0) {
            throw Err.createError(Err.E_WRONG_CS);
        }
        Map<String, String> values = new LinkedHashMap<String, String>();
        int i = 0;
        try {
            while (i < cardString.length()) {
                String tag = cardString.substring(i, i + 4);
                int length = Integer.parseInt(cardString.substring(i + 4, i + 8));
                values.put(tag, cardString.substring(i + 8, i + 8 + length));
                i += 8 + length;
            }
        } catch (RuntimeException e) {
            throw Err.createError(Err.E_WRONG_CS, e);
        }
        String type = values.get("TYPE");
        if (API.EMV.equalsIgnoreCase(type) || API.CAP.equalsIgnoreCase(type) || API.DPA.equalsIgnoreCase(type)) {
            return new EmvCard(values);
        }
        return new OtpCard(values);
    }

    /**
     * XORs data with a key stream made from the key (SHA-256 of the key and a four-byte block
     * counter, block after block). Masking twice with the same key gives the data back, and a
     * wrong key gives other bytes of the same length: a seed masked with a PIN shows nothing
     * about the PIN.
     */
    public static byte[] mask(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        byte[] input = new byte[key.length + 4];
        System.arraycopy(key, 0, input, 0, key.length);
        byte[] stream = null;
        for (int i = 0; i < data.length; i++) {
            if (i % 32 == 0) {
                int block = i / 32;
                input[key.length] = (byte) (block >>> 24);
                input[key.length + 1] = (byte) (block >>> 16);
                input[key.length + 2] = (byte) (block >>> 8);
                input[key.length + 3] = (byte) block;
                stream = Crypto.getImplementation().sha256(input);
            }
            out[i] = (byte) (data[i] ^ stream[i % 32]);
        }
        return out;
    }

    /**
     * The roaming key of a card is its PIN-masked seed; the card must be unlocked from the device.
     */
    static RoamingKeys getRoamingKeys(OtpCard card) throws OTPException {
        String seed = card.getValue("UDK_");
        if (seed == null) {
            throw Err.createError(Err.E_WRONG_CS);
        }
        return new RoamingKeys(new String[] { seed });
    }
}
