/*
 * Lazily created holder of the application context, which the channel classes read through
 * getInstance().
 */
package app.channel;

import android.content.Context;

import app.base.AppGlobals;

import java.util.Objects;

public class ContextHolder {

    public static ContextHolder instance;

    /**
     * Requires AppGlobals to already have a context, otherwise it throws. Even then, that context
     * is used only if no holder exists yet.
     */
    public static ContextHolder getInstance() {
        Context globalContext = AppGlobals.getAppContext();
        if (globalContext == null) {
            throw new RuntimeException("you must invoke getInstance(Context context) first");
        }
        return getInstance(globalContext);
    }

    /**
     * Rejects null even when a holder already exists. After the first call, a non-null argument is
     * ignored.
     */
    public static ContextHolder getInstance(Context context) {
        Objects.requireNonNull(context, "context can not be null");
        if (instance == null) {
            synchronized (ContextHolder.class) {
                if (instance == null) {
                    instance = new ContextHolder(context);
                }
            }
        }
        return instance;
    }

    public Context context;

    /**
     * Keeps the application context rather than the passed one, so an Activity given here is not
     * retained.
     */
    public ContextHolder(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

}
