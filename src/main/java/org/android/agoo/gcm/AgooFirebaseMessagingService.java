/*
 * Receives Firebase push messages and passes the text under the "payload" data key to an
 * AgooFactory as UTF-8 bytes tagged "gcm". The factory is created and initialised in onCreate,
 * which the service lifecycle runs before any message callback, so onMessageReceived can use it.
 */
package org.android.agoo.gcm;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.taobao.accs.utl.ALog;

import org.android.agoo.control.AgooFactory;

/**
 * google push<br>
 */
public class AgooFirebaseMessagingService extends FirebaseMessagingService {
    public AgooFactory agooFactory;
    private final String TAG = "GcmPush";

    @Override
    public void onCreate() {
        super.onCreate();
        ALog.d(TAG, "AgooFirebaseMessagingService oncreate");
        agooFactory = new AgooFactory();
        agooFactory.init(this, null, null);
    }
    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            ALog.d(TAG, "onMessageReceived");
            if(message.getData() != null){
                String payload = message.getData().get("payload");
                ALog.d(TAG, "onMessageReceived", "payload msg", payload);
                // Null or empty payloads are skipped without reaching the factory.
                if(!TextUtils.isEmpty(payload)) {
                    agooFactory.msgRecevie(payload.getBytes("UTF-8"), "gcm", null);
                }
            }
        } catch (Throwable e) {
            // Any failure, including encoding or factory errors, is logged and swallowed so it
            // does not escape the messaging callback.
            ALog.e(TAG, "onMessageReceived", e);
        }
    }
}
