/*
 * Opens SnsLoginActivity for one login attempt. The listener goes into LoginCallbackRegistry under
 * a freshly incremented transaction id, and that id plus the auth type travel in the intent so the
 * login screen can look the listener up. Unlike the auth launcher, the type is not checked against
 * any registry.
 */
package app.sns.login;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.sky.auth.snsuser.ui.SnsLoginActivity;

import app.sns.login.listener.LoginListener;
import app.sns.login.registry.LoginCallbackRegistry;

import java.util.HashMap;
import java.util.Map;

public class LoginLauncher {

    public static volatile LoginLauncher instance = null;

    public static LoginLauncher getInstance() {
        if (instance == null) {
            synchronized (LoginLauncher.class) {
                if (instance == null) {
                    instance = new LoginLauncher();
                }
            }
        }
        return instance;
    }

    public static long transactionId = 0;
    public void startLogin(final Activity activity, final String snsAuthType, final HashMap<String, String> params, Object object, final LoginListener loginListener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }

        Intent intent = new Intent(activity, SnsLoginActivity.class);
        LoginCallbackRegistry.putCallback(++transactionId, loginListener);
        intent.putExtra("TransactionId", transactionId);
        intent.putExtra("SnsAuthType", snsAuthType);

        // Null or empty params add nothing. Otherwise each entry becomes a string extra, so a key
        // named TransactionId or SnsAuthType would replace the value set above.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        activity.startActivity(intent);
    }
}
