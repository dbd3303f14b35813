/*
 * Static registry that maps transaction ids, stored as decimal strings, to LoginListener objects.
 * LoginLauncher puts a listener in before starting the login screen, and get and remove use the
 * same id.
 */
package app.sns.login.registry;

import app.sns.login.listener.LoginListener;
import app.util.Logger;

import java.util.HashMap;

// Keeps login listeners keyed by transaction id until the login screen reports back.
public class LoginCallbackRegistry {
    public static final String logTag = "a";
    public static HashMap<String, LoginListener> callbacks = new HashMap<>();

    /**
     * Returns null when no listener is stored for the id. Looking up does not remove the entry; it
     * stays until removeCallback is called.
     */
    public static LoginListener getCallback(long transactionId) {
        LoginListener callback = null;
        if (callbacks != null) {
            String key = String.valueOf(transactionId);
            callback = callbacks.get(key);
        }

        Logger.verbose(logTag, "getCallback id: " + transactionId + " callback: " + callback);
        return callback;
    }

    /**
     * A second put for the same id replaces the earlier listener.
     */
    public static void putCallback(long transactionId, LoginListener callback) {
        Logger.verbose(logTag, "put id: " + transactionId + " callback: " + callback);
        synchronized(LoginCallbackRegistry.class) {
            if (callbacks != null) {
                String key = String.valueOf(transactionId);
                callbacks.put(key, callback);
            }

        }
    }

    public static void removeCallback(long transactionId) {
        Logger.verbose(logTag, "remove id: " + transactionId);
        synchronized(LoginCallbackRegistry.class) {
            if (callbacks != null) {
                String key = String.valueOf(transactionId);
                callbacks.remove(key);
            }

        }
    }
}
