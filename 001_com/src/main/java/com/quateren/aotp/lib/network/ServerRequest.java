package com.quateren.aotp.lib.network;

import com.quateren.aotp.lib.Err;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * One exchange with the provisioning server: the parameters are POSTed form-encoded to the URL (or
 * over the connection the client gave), and the answer goes to the provider's response handler
 * with the request's details. Network failures reach the client callback as E_NETWORK or
 * E_TIMEOUT.
 */
final class ServerRequest {

    private static final int TIMEOUT_MS = 30000;

    private final CommunicationProvider provider;
    private final int type;
    private final String url;
    private final Hashtable params;
    private final HttpURLConnection connection;

    ServerRequest(CommunicationProvider provider, int type, String url, Hashtable params, HttpURLConnection connection) {
        this.provider = provider;
        this.type = type;
        this.url = url;
        this.params = params;
        this.connection = connection;
    }

    void execute() {
        String response;
        HttpURLConnection c = connection;
        try {
            if (c == null) {
                c = (HttpURLConnection) new URL(url).openConnection();
            }
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            try {
                out.write(provider.buildPostData(params).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int status = c.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                provider.notifyError(type, new QuaterenOTPCommException(Err.E_NETWORK, Err.S_GENERIC_NETWORK, "HTTP " + status, null));
                return;
            }
            response = provider.readResponseBody(c);
        } catch (SocketTimeoutException e) {
            provider.notifyError(type, new QuaterenOTPCommException(Err.E_TIMEOUT, Err.S_TIMEOUT, e));
            return;
        } catch (Exception e) {
            provider.notifyError(type, new QuaterenOTPCommException(Err.E_NETWORK, Err.S_GENERIC_NETWORK, e));
            return;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
        Map details = new HashMap();
        details.put("type", String.valueOf(type));
        details.put("url", url != null ? url : connection.getURL().toString());
        details.put("activationcode", params.get("code"));
        details.put("reqparams", params);
        provider.handleServerResponse(details, response);
    }
}
