package com.quateren.base.util.domain;

/**
 * Finds the domain that an account's namespace belongs to, in the cross-domain form (".bank.example"
 * for "otp.bank.example") that lets the account answer its sibling hosts too.
 */
public class DomainUtil {

    private DomainUtil() {
    }

    /**
     * The last two labels of a host name, with a leading dot. A host with fewer than three labels
     * is its own domain, and an IP address or a single label has none: both give null.
     */
    public static String domainOf(String host) {
        if (host == null || host.matches("[0-9.]+") || host.indexOf(':') >= 0) {
            return null;
        }
        String[] labels = host.toLowerCase().split("\\.");
        if (labels.length < 3) {
            return null;
        }
        return "." + labels[labels.length - 2] + "." + labels[labels.length - 1];
    }
}
