package com.velvonia.model.networking;

import okhttp3.OkHttpClient;

/**
 * Holds the one HTTP client every service call goes through, with its cookie jar, and the address
 * of the bank's server. Sharing one client keeps one cookie session and one connection pool, and
 * lets NetworkRequestManager cancel every call in flight.
 * <p>
 * The server address is a setting, never written in the code: the system property
 * {@value #SERVER_URL_PROPERTY} (for example http://127.0.0.1:PORT/ when the bank-server stand-in
 * runs on this machine). The start and the tests set it before the first call.
 */
public class NetworkConfigurator {

    public static final String SERVER_URL_PROPERTY = "velvonia.server.url";

    /**
     * The app's client credentials at the bank's authorization server, settings as the address is.
     */
    public static final String CLIENT_ID_PROPERTY = "velvonia.client.id";
    public static final String CLIENT_SECRET_PROPERTY = "velvonia.client.secret";

    private static NetworkConfigurator instance;

    private final CookieHandler cookieHandler = new CookieHandler();
    private final OkHttpClient client;

    private NetworkConfigurator() {
        // Redirects are not followed: the SSO authorize call reads the 302 and its Location itself.
        client = new OkHttpClient.Builder()
                .cookieJar(cookieHandler)
                .followRedirects(false)
                .followSslRedirects(false)
                .build();
    }

    public static synchronized NetworkConfigurator getInstance() {
        if (instance == null) {
            instance = new NetworkConfigurator();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public CookieHandler getCookieHandler() {
        return cookieHandler;
    }

    public String getClientId() {
        return System.getProperty(CLIENT_ID_PROPERTY);
    }

    public String getClientSecret() {
        return System.getProperty(CLIENT_SECRET_PROPERTY);
    }

    /**
     * The base address the service paths are resolved against. Throws when the setting is
     * missing, so that no call goes to an address nobody chose.
     */
    public String getServerUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            throw new IllegalStateException("The bank server's address is not set: set the system property "
                    + SERVER_URL_PROPERTY);
        }
        return url;
    }
}
