/*
 * Starts the SNS authorization screen for one provider type. It checks the activity and asks the
 * plugin registry whether the type is supported. It then stores the caller's callback in
 * CallbackCache under a new transaction id and launches SnsAuthActivity with that id and the type
 * as extras, so the screen can find the callback later. reset only delegates to the registry's
 * logoutAll.
 */
package app.sns.auth;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.snsauth.user.ui.SnsAuthActivity;

import sns.auth.core.CallbackCache;
import sns.auth.core.SnsPluginRegistry;
import sns.auth.core.callback.SnsAuthCallback;

import java.util.HashMap;

public class AuthLauncher {
    public static AuthLauncher instance = null;

    /**
     * Lazily creates the shared instance. The second null check inside the lock keeps two racing
     * threads from both constructing one.
     */
    public static AuthLauncher getInstance() {
        if (instance == null) {
            synchronized (AuthLauncher.class) {
                if (instance == null) {
                    instance = new AuthLauncher();
                }
            }
        }
        return instance;
    }


    public void reset() {
        SnsPluginRegistry.getInstance().logoutAll();
    }

    /**
     * Counter shared by every launch and incremented before use, so the first id handed out is 1.
     */
    public static long transactionId = 0;
    public void startAuth(final Activity activity, final String snsAuthType, HashMap<String, String> extra, Object object, final SnsAuthCallback snsAuthCallback) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }

        if (!SnsPluginRegistry.getInstance().isSupported(snsAuthType)) {
            throw new IllegalArgumentException("invalid snsAuthType: " + snsAuthType);
        }

        Intent intent = new Intent(activity, SnsAuthActivity.class);

        CallbackCache.putCallback(++transactionId, snsAuthCallback);
        intent.putExtra("TransactionId", transactionId);
        intent.putExtra("SnsAuthType", snsAuthType);

        // Only the instagram type forwards anything from extra, and then only the forceShowEnglish
        // entry. All other entries and types add nothing to the intent.
        if (snsAuthType.equals("instagram")) {
            if (extra != null && extra.containsKey("forceShowEnglish")) {
                intent.putExtra("forceShowEnglish", extra.get("forceShowEnglish"));
            }
        }

        activity.startActivity(intent);
    }
}
