/*
 * Holds one shared instance carrying a TLS SSLContext, its socket factory and an OkHttp connection
 * pool. HTTP clients built on this holder can reuse the same sockets and TLS setup.
 */
package app.resource;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ConnectionPoolHolder {
    public static final ConnectionPoolHolder INSTANCE = new ConnectionPoolHolder();

    public static ConnectionPoolHolder getInstance() {
        return INSTANCE;
    }

    // ssl
    public SSLContext sslContext;
    public SSLSocketFactory socketFactory;

    public ConnectionPoolHolder() {
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Passing null key and trust managers makes init use the platform defaults. The
            // SecureRandom supplies its randomness.
            sslContext.init(null, null, new SecureRandom());
            // If getInstance or init throws, the exception is swallowed and socketFactory stays
            // null, so getSocketFactory then returns null.
            socketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
        } catch (KeyManagementException e) {
        }
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    // connections shared by the clients built on this holder
    public okhttp3.ConnectionPool pool = new okhttp3.ConnectionPool();

    public okhttp3.ConnectionPool getPool() {
        return pool;
    }
}
