package net.api.base;

import android.content.Context;
import android.content.ContextWrapper;

/** A context that hands every call on to the one it wraps. */
public class ContextBase extends ContextWrapper {

    /**
     * Subclass it to override single calls; all others reach base.
     */
    public ContextBase(Context base) {
        super(base);
    }
}
