package com.quateren.aotp.lib.card;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data of one token ("card"): named fields with four-letter tags, such as USER (user id), ORG_
 * (organisation), TYPE (algorithm), UDK_ (the masked seed, hex), DIGS (digits), TSTP (TOTP time
 * step), CTR_ (HOTP counter, 16 hex digits), UIDS (token serial), PTYP (PIN type) and MPL_
 * (minimum PIN length).
 * <p>
 * Its text form, the card string, is each field in turn as the tag, the value's length in four
 * decimal digits and the value: "USER0005mario" ...
 */
public class OtpCard {

    private final Map<String, String> values;

    public OtpCard(Map<String, String> values) {
        this.values = new LinkedHashMap<String, String>(values);
    }

    /**
     * @return the field's value, null when the card has no such field
     */
    public String getValue(String tag) {
        return values.get(tag);
    }

    /**
     * A null value removes the field.
     */
    public void setValue(String tag, String value) {
        if (value == null) {
            values.remove(tag);
        } else {
            values.put(tag, value);
        }
    }

    public String toCardString() {
        StringBuilder out = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> it = values.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> field = it.next();
            String length = "000" + field.getValue().length();
            out.append(field.getKey()).append(length.substring(length.length() - 4)).append(field.getValue());
        }
        return out.toString();
    }

    /**
     * The card string, as an account is built from it.
     */
    public String getData() {
        return toCardString();
    }
}
