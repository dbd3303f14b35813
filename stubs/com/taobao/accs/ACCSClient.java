// Stand-in for the ACCS push/long-link SDK's client com.taobao.accs.ACCSClient (outside SDK):
// remembers the bound user per client tag; no connection is made.
package com.taobao.accs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ACCSClient {
    private static final Map<String, ACCSClient> CLIENTS = new ConcurrentHashMap<>();
    private volatile String userId;

    public static ACCSClient getAccsClient(String tag) throws AccsException {
        return CLIENTS.computeIfAbsent(tag, t -> new ACCSClient());
    }

    public void bindUser(String userId) {
        this.userId = userId;
    }

    public void unbindUser() {
        this.userId = null;
    }

    public String getBoundUser() {
        return userId;
    }
}
