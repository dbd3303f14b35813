/*
 * Rejects a null hostname or null session outright. For every other pair it returns the result of
 * HttpsURLConnection's default HostnameVerifier.
 */
package app.resource;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class RequestInterceptor implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (hostname == null || session == null) {
            return false;
        }
        // delegate to the platform's standard hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
