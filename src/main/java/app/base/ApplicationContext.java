package app.base;

import android.content.Context;

/**
 * The application context, for code that has no context of its own.
 */
public final class ApplicationContext {
    /**
     * Only static access; no instances are made.
     */
    private ApplicationContext() {
    }

    public static Context getContext() {
        return AppGlobals.getAppContext();
    }
}
