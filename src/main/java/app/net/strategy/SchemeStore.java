/*
 * Per-name protocol choices shared through a lazily loaded singleton holder. Unknown names default
 * to https and are remembered; downgradeToHttp overrides a name to http.
 */
package app.net.strategy;

import java.util.concurrent.ConcurrentHashMap;

public class SchemeStore {

    public final ConcurrentHashMap<String, String> protocols = new ConcurrentHashMap<>();
    public boolean enabled = true;

    public static SchemeStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getProtocol(String name) {
        // While disabled, every lookup returns null and nothing is stored.
        if (!enabled) return null;
        String protocol = protocols.get(name);
        // For example, getProtocol("x") first stores and returns "https"; after
        // downgradeToHttp("x") it returns "http".
        if (protocol == null) {
            protocol = "https";
            protocols.put(name, protocol);
        }
        return protocol;
    }

    public void downgradeToHttp(String name) {
        protocols.put(name, "http");
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static class SingletonHolder {
        public static SchemeStore INSTANCE = new SchemeStore();
    }
}
