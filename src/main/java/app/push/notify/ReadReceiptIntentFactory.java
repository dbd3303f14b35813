/*
 * Builds an explicit intent to NotificationDispatcherActivity. The intent carries a message_readed
 * command, the message id copied from the incoming intent's "id" extra, and the given notify id.
 */
package app.push.notify;

import android.content.Context;
import android.content.Intent;

import com.brinerix.module.push.NotificationDispatcherActivity;

public class ReadReceiptIntentFactory {
    public static Intent buildReadReceiptIntent(Context context, Intent intent, int agooNotifyId) {
        Intent readReceiptIntent = new Intent(context, NotificationDispatcherActivity.class);
        readReceiptIntent.putExtra("NotificationDispatcherActivity_intent_key_data_type", "TaobaoIntentService");
        readReceiptIntent.putExtra("key_message_id", intent.getStringExtra("id"));
        readReceiptIntent.putExtra("agoo_notify_id", agooNotifyId);
        readReceiptIntent.putExtra("command", "message_readed");
        return readReceiptIntent;
    }
}
