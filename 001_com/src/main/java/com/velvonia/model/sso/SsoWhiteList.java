package com.velvonia.model.sso;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The partner apps allowed to start a single sign-on: package name to the SHA-256 digest of the
 * certificate they must be signed with (hex, upper case, colon separated as keytool prints it).
 * This app itself is always allowed (SignatureUtils.verifyCaller). The one partner is the bank's
 * payment app, the client "velvonia-partner-pay" of the bank's authorize endpoint.
 */
public class SsoWhiteList {

    private static final Map<String, String> WHITE_LIST;

    static {
        Map<String, String> partners = new HashMap<>();
        partners.put("com.velvonia.partnerpay",
                "27:A9:D7:A6:90:98:ED:3C:25:BA:6E:8B:2E:AE:98:50:E1:98:39:3D:6E:13:55:B8:7C:1C:32:B8:FC:8A:DF:96");
        WHITE_LIST = Collections.unmodifiableMap(partners);
    }

    private SsoWhiteList() {
    }

    public static Map<String, String> getWhiteList() {
        return WHITE_LIST;
    }
}
