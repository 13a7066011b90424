package com.velvonia.model.sso;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The partner apps allowed to start a single sign-on: package name to the SHA-256 digest of the
 * certificate they must be signed with (hex, upper case, colon separated as keytool prints it).
 * This app itself is always allowed (SignatureUtils.verifyCaller). No partner is known here, so
 * the list holds none.
 */
public class SsoWhiteList {

    private static final Map<String, String> WHITE_LIST = Collections.unmodifiableMap(new HashMap<String, String>());

    private SsoWhiteList() {
    }

    public static Map<String, String> getWhiteList() {
        return WHITE_LIST;
    }
}
