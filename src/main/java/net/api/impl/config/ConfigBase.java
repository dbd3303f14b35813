package net.api.impl.config;

import android.content.Context;

/** A configuration bound to the application context, with the version its subclass gives. */
public class ConfigBase {

    public final Context context;
    public final int version;

    public ConfigBase(Context context, int version) {
        // Prefers the application context so a passed Activity is not held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.version = version;
    }
}
