package com.quateren.base.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a form value (application/x-www-form-urlencoded, UTF-8) for the provisioning requests.
 */
public class UrlEncoder {

    private UrlEncoder() {
    }

    /**
     * A null value is sent as an empty one.
     */
    public static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
            throw new IllegalStateException(e);
        }
    }
}
