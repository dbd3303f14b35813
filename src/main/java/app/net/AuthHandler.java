/*
 * Authenticates a connection, reporting success or an error code and message through AuthCallback.
 */
package app.net;

public interface AuthHandler {

    void auth(Connection conn, AuthCallback cb);

    interface AuthCallback {

        void onAuthSuccess();

        void onAuthError(int errorCode, String errorMsg);
    }
}
