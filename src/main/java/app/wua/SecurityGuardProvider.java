package app.wua;

import android.content.Context;

import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class SecurityGuardProvider {
    public static SecurityGuardManager getSecurityGuard(Context context) {

        // Always passes the application context; a null context throws here.
        return SecurityGuardManager.getInstance(context.getApplicationContext());

    }
}
