/*
 * Process-wide map from a string key to a pending ShareRequest, reached through getInstance, which
 * returns what instanceHolder yields from create(). Both operations ignore null or empty keys.
 */
package app.share.state;

import android.text.TextUtils;

import app.util.LazyValue;

import java.util.HashMap;
import java.util.Map;

public class ShareSessionRegistry {

    public static LazyValue<ShareSessionRegistry> instanceHolder = new LazyValue<ShareSessionRegistry>() {
        @Override
        public ShareSessionRegistry create() {
            return new ShareSessionRegistry();
        }
    };

    public Map<String, ShareRequest> sessions;

    private ShareSessionRegistry() {
        this.sessions = new HashMap<String, ShareRequest>();
    }

    public static ShareSessionRegistry getInstance() {
        return instanceHolder.get();
    }

    public ShareRequest removeSession(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Removing while returning hands out a stored request once per put; an unknown key gives
        // null.
        return sessions.remove(key);
    }

    public void putSession(String key, ShareRequest request) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A repeated key replaces the earlier request.
        sessions.put(key, request);
    }

}
