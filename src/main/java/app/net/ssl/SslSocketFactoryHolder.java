package app.net.ssl;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * SSL socket工厂管理类，用于创建SSLSocketFactory，该类保证创建的SSLSocketFactory只有一份对象引用
 */
public class SslSocketFactoryHolder {
    public SSLContext sslContext;
    public SSLSocketFactory socketFactory;
    /**
     * Built once at class load. The constructor is public, so any other holder builds its own
     * context.
     */
    public static final SslSocketFactoryHolder INSTANCE = new SslSocketFactoryHolder();

    /**
     * 单例获取实例对象
     */
    public static SslSocketFactoryHolder getInstance() {
        return INSTANCE;
    }

    /**
     * 获取SSLSocketFactory
     */
    public SSLSocketFactory getSocketFactory(){
        return socketFactory;
    }

    /**
     * 初始化SSLSocketFactory
     */
    public SslSocketFactoryHolder(){
        TrustManager[] trustManagers = {new TrustManagerImpl()};
        // If TLS is unavailable or init throws, the exception is dropped and both fields stay
        // null, so getSocketFactory then returns null.
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null,
                    trustManagers, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
        } catch (KeyManagementException e) {
        }
    }
}
