// Stand-in for Firebase Messaging's com.google.firebase.messaging.FirebaseMessagingService: the
// service FCM hands received messages and new tokens to (no FCM connection here).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
