// Stand-in for Agoo's org.android.agoo.control.AgooFactory: takes a message that arrived on a
// channel (FCM's "payload": the Agoo message, {"id", "body"}) and starts the app's push service
// with it.
package org.android.agoo.control;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class AgooFactory {
    private Context context;

    public void init(Context context, Object notifyManager, Object messageService) {
        this.context = context.getApplicationContext();
    }

    public void msgRecevie(byte[] payload, String source, Object extra) {
        if (context == null || payload == null) {
            return;
        }
        String text = new String(payload, StandardCharsets.UTF_8);
        String id = null;
        String body = text;
        try {
            JSONObject message = new JSONObject(text);
            if (message.has("body")) {
                id = message.optString("id", null);
                body = message.optString("body", null);
            }
        } catch (Exception ignored) {
            // not an Agoo envelope: the payload is the body itself
        }
        Intent intent = BaseIntentService.intentFor(context, "message");
        intent.putExtra("id", id);
        intent.putExtra("body", body);
        intent.putExtra("source", source);
        context.startService(intent);
    }
}
