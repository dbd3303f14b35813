package sns.auth.core.common.log;

import app.util.Logger;

/**
 * Log of the SNS sign-in flow, written through the app's Logger under the caller's tag.
 */
public final class AuthLogger {

    private AuthLogger() {
    }

    public static void log(String tag, String message) {
        Logger.info(tag, message);
    }

    public static void debug(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void error(String tag, Object error) {
        // Logged at warning level. Only a Throwable is also passed on, for its stack trace;
        // anything else is logged as text.
        Logger.warning(tag, String.valueOf(error), error instanceof Throwable ? (Throwable) error : null);
    }

    public static void logException(String tag, Throwable throwable) {
        Logger.error(tag, throwable);
    }
}
