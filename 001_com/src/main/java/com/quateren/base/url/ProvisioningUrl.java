package com.quateren.base.url;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A provisioning server address. Its host is the namespace of the accounts it provisions: an
 * account answers requests from that host and its subdomains.
 */
public class ProvisioningUrl {

    private final String namespace;

    /**
     * @throws MalformedURLException when the address is not an absolute URL with a host
     */
    public ProvisioningUrl(String url) throws MalformedURLException {
        String host = new URL(url).getHost();
        if (host == null || host.length() == 0) {
            throw new MalformedURLException("No host in " + url);
        }
        namespace = host.toLowerCase();
    }

    public String getNamespace() {
        return namespace;
    }
}
