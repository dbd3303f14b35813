package sns.auth.instagram.session;

import android.content.Context;

import com.alibaba.snsauth.user.ins.sdk.model.InsAccessToken;

import app.base.AppGlobals;

/**
 * The Instagram sign-in's session: the context that its token store ("INSTAGRAM_PREFERENCES") is
 * kept with, and clearing that store when a sign-in starts.
 */
public final class InstagramSessionManager {
    private static Context context;

    private InstagramSessionManager() {
    }

    /**
     * The context given to the last clearSession, else the app's own (a plug-in made only to log
     * out was never initialized).
     */
    public static Context getContext() {
        return context != null ? context : AppGlobals.getAppContext();
    }

    public static void clearSession(Context ctx) {
        // Keeps only the application context, so the static field holds no Activity.
        context = ctx.getApplicationContext();
        // Clears the in-memory token before the stored copy.
        InsAccessToken.replaceToken(null);
        // apply writes to disk later, but reads right after already see the cleared store.
        context.getSharedPreferences("INSTAGRAM_PREFERENCES", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
