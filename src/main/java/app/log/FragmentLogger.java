package app.log;

import app.util.Logger;

/** Static log lines of the share flows, handed on to the app's Logger. */
public final class FragmentLogger {
    /**
     * Static helpers only.
     */
    private FragmentLogger() {
    }

    public static void info(String tag, Object... parts) {
        Logger.i(tag, parts);
    }

    public static void error(String tag, Object... parts) {
        Logger.e(tag, parts);
    }
}
