package app.wua;

import android.content.Context;

import com.taobao.wireless.security.sdk.SecurityGuardManager;

/**
 * Hands out the Security Guard instance for a context.
 */
public class SecurityGuardProvider {
    public static SecurityGuardManager getSecurityGuard(Context context) {
        return SecurityGuardManager.getInstance(context);
    }
}
