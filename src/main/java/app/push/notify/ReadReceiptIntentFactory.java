package app.push.notify;

import android.content.Context;
import android.content.Intent;

import com.brinerix.module.push.NotificationDispatcherActivity;

public class ReadReceiptIntentFactory {
    /**
     * Routes the read receipt through the dispatcher activity, carrying the message id from the
     * source intent's "id" extra.
     */
    public static Intent buildReadReceiptIntent(Context context, Intent intent, int agooNotifyId) {
        Intent intent2 = new Intent(context, NotificationDispatcherActivity.class);
        intent2.putExtra("NotificationDispatcherActivity_intent_key_data_type", "TaobaoIntentService");
        intent2.putExtra("key_message_id", intent.getStringExtra("id"));
        intent2.putExtra("agoo_notify_id", agooNotifyId);
        intent2.putExtra("command", "message_readed");
        return intent2;
    }
}
