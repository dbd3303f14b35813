package app.net.ssl;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the platform's default trust store trusts.
 */
public class TrustManagerImpl implements X509TrustManager {
    private final X509TrustManager system;

    public TrustManagerImpl() {
        X509TrustManager found = null;
        try {
            TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            f.init((KeyStore) null);
            // If several X509 managers come back, the last one is kept.
            for (TrustManager tm : f.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            // Any failure leaves no delegate; every check then throws CertificateException, so no
            // chain is accepted.
            found = null;
        }
        system = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (system == null) {
            throw new CertificateException("no trust store");
        }
        system.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (system == null) {
            throw new CertificateException("no trust store");
        }
        system.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Without a delegate this returns an empty array, never null.
        return system == null ? new X509Certificate[0] : system.getAcceptedIssuers();
    }
}
