// Stand-in for Agoo's org.android.agoo.control.BaseIntentService: the app's push service, started
// by the push SDK with a "command" -- "message" (extras "id", "body"), "registration" (extra
// "registration_id") or "error" (extra "error") -- and handing each to its callback.
package org.android.agoo.control;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class BaseIntentService extends IntentService {
    public static final String ACTION_RECEIVE = "org.agoo.android.intent.action.RECEIVE";

    public BaseIntentService() {
        super("AgooIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra("command");
        if ("message".equals(command)) {
            onMessage(this, intent);
        } else if ("registration".equals(command)) {
            onRegistered(this, intent.getStringExtra("registration_id"));
        } else if ("error".equals(command)) {
            onError(this, intent.getStringExtra("error"));
        }
    }

    /** The intent that starts the app's push service ("PACKAGE.TaobaoIntentService"). */
    public static Intent intentFor(Context context, String command) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".TaobaoIntentService");
        intent.putExtra("command", command);
        return intent;
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String error);

    protected abstract void onRegistered(Context context, String registrationId);
}
