/*
 * Hostname verifier that hands every check to the process-wide default HttpsURLConnection verifier
 * and returns that verdict unchanged.
 */
package com.app.net.http.sync;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AllowAllHostnameVerifier implements HostnameVerifier {
  AllowAllHostnameVerifier() {
  }

  @Override
  public final boolean verify(String hostname, SSLSession session) {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
