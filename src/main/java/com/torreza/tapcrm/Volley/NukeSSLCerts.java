/*
 * Installs a process-wide TLS context whose trust manager forwards every certificate check to the
 * platform's default X509 trust manager, so trust decisions stay those of the default store. It
 * sets both SSLContext's default and HttpsURLConnection's default socket factory, which affects
 * connections created after nuke() runs.
 */
package com.torreza.tapcrm.Volley;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class NukeSSLCerts {
    protected static final String TAG = "NukeSSLCerts";

    public static void nuke() {
        try {
            // Look up the platform's default X509 trust manager

            TrustManagerFactory trustManagerFactory =TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            trustManagerFactory.init((KeyStore)null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            X509TrustManager x509TrustManager = null;
            // Keeps the first X509TrustManager found; if there is none, finalTm is null and each
            // wrapper method would throw NullPointerException when used.
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            final X509TrustManager finalTm = x509TrustManager;
            X509TrustManager tm = new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return finalTm.getAcceptedIssuers();
                }
                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    finalTm.checkServerTrusted(chain, authType);
                }
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    finalTm.checkClientTrusted(chain, authType);
                }
            };

            // Install the delegating trust manager as the default
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // lets the provider choose its default.
            sc.init(null, new TrustManager[]{tm}, null);
            SSLContext.setDefault(sc);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            // Any failure is only printed, so callers cannot tell whether the defaults were
            // replaced.
            e.printStackTrace();
        }
    }
}
