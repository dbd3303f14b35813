// Stand-in for Firebase Messaging's com.google.firebase.messaging.RemoteMessage: a received FCM
// message's data.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data == null ? Collections.<String, String>emptyMap() : new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
