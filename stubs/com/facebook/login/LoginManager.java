// Stand-in for the Facebook SDK's com.facebook.login.LoginManager, under the shrunk member names the
// code calls: e() getInstance, m(activity, permissions) logIn, n() logOut. There is no Facebook
// app or account here, so a login is cancelled unless a test's own call set the result.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    /** The result the next login gives; null means the user cancels. */
    public static LoginResult nextResult;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager e() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Ignores activity and permissions; the SDK opens its login screen with them.
     */
    public void m(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> target = callback;
        LoginResult result = nextResult;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != null) {
                AccessToken.setCurrentAccessToken(result.a());
                target.onSuccess(result);
            } else {
                target.onCancel();
            }
        });
    }

    public void n() {
        AccessToken.setCurrentAccessToken(null);
    }
}
