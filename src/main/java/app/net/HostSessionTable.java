/*
 * Keeps two separate per-host maps, one holding an integer index and one holding a HostInfo. Index
 * reads and writes lock on the hostIndexes map itself, while sessions is a ConcurrentHashMap and
 * needs no extra lock.
 */
package app.net;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HostSessionTable {
    public Map<String, Integer> hostIndexes = new HashMap<>();
    public Map<String, HostInfo> sessions = new ConcurrentHashMap<>();

    public HostSessionTable() {
    }

    public int findIndex(String host) {
        Integer result;
        synchronized (hostIndexes) {
            result = hostIndexes.get(host);
        }

        // A host with no stored index gives -1.
        return result == null ? -1 : result;
    }

    public HostInfo getSession(String host) {
        return sessions.get(host);
    }

    public Collection<HostInfo> getAllSessions() {
        // Returns the map's live values view, so later adds and removes show through it.
        return sessions.values();
    }

    public void putIndex(String host, int index) {
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("host cannot be null or empty");
        }

        synchronized (hostIndexes) {
            hostIndexes.put(host, index);
        }
    }


    public void addSession(HostInfo info) {
        if (info == null) {
            throw new NullPointerException("info is null");
        }

        if (TextUtils.isEmpty(info.host)) {
            throw new IllegalArgumentException("host cannot be null or empty");
        }

        // A second HostInfo for the same host replaces the first.
        sessions.put(info.host, info);
    }

    public HostInfo removeSession(String host) {
        return sessions.remove(host);
    }
}
