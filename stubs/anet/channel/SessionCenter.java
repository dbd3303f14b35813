// Stand-in for the anet network SDK's session center anet.channel.SessionCenter (outside SDK):
// keeps the registered hosts and keys. It opens no long-link (tnet/ACCS) sessions, so get() finds
// none and callers fall back to plain HTTP.
package anet.channel;

import android.content.Context;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SessionCenter {
    private static final Map<Object, SessionCenter> CENTERS = new ConcurrentHashMap<>();
    private static volatile SessionCenter current;

    public final Object config;
    public final Set<Object> sessionInfos = ConcurrentHashMap.newKeySet();
    public final Map<String, Integer> publicKeys = new ConcurrentHashMap<>();

    private SessionCenter(Object config) {
        this.config = config;
    }

    public static synchronized void init(Context context, Object config) {
        current = CENTERS.computeIfAbsent(config, SessionCenter::new);
    }

    public static synchronized SessionCenter getInstance(Object config) {
        return CENTERS.computeIfAbsent(config, SessionCenter::new);
    }

    public static synchronized SessionCenter getInstance() {
        if (current == null) {
            current = new SessionCenter(null);
        }
        return current;
    }

    public void registerSessionInfo(Object hostInfo) {
        sessionInfos.add(hostInfo);
    }

    public void registerPublicKey(String host, int keyIndex) {
        publicKeys.put(host, keyIndex);
    }

    /** The open session for the url, or null: the stand-in has none. */
    public f.a.h_2 get(Object url, int sessionType, long timeout) {
        return null;
    }
}
