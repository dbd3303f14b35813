package app.trace;

import android.util.Log;

/**
 * A logger bound to one tag; log writes a line under it.
 */
public final class FragmentLogger {
    private final String tag;

    private FragmentLogger(String tag) {
        this.tag = tag;
    }

    public static FragmentLogger tag(String tag) {
        return new FragmentLogger(tag);
    }

    public void log(String message) {
        // String.valueOf makes a null message log as "null" instead of passing null to Log.d.
        Log.d(tag, String.valueOf(message));
    }
}
