/*
 * X509 trust manager that forwards every client and server certificate check to the platform's
 * default X509TrustManager. That manager is looked up once, at construction, from the default
 * TrustManagerFactory. If none is found, checks throw CertificateException and the list of
 * accepted issuers is empty.
 */
package com.app.net.http.sync;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
  final SyncHttpCall call;
  private final X509TrustManager delegate;

  TrustAllManager(SyncHttpCall call) {
    this.call = call;
    this.delegate = platformTrustManager();
  }

  private static X509TrustManager platformTrustManager() {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the platform's default trust store.
      factory.init((KeyStore) null);
      // Returns the first X509TrustManager the factory offers, or null if there is none or if the
      // factory cannot be created.
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Gives the handshake a CertificateException instead of a NullPointerException when no delegate
   * was found.
   */
  private X509TrustManager requireDelegate() throws CertificateException {
    if (delegate == null) {
      throw new CertificateException("No X509TrustManager available");
    }
    return delegate;
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
    requireDelegate().checkClientTrusted(certificates, authType);
  }

  @Override
  public final void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
    requireDelegate().checkServerTrusted(certificates, authType);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    return delegate != null ? delegate.getAcceptedIssuers() : new X509Certificate[0];
  }
}
