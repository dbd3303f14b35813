package app.reporter.util;

/**
 * Keys of the crash reporter's configuration: not empty, no spaces.
 */
public final class ConfigKeyValidator {
    private ConfigKeyValidator() {
    }

    public static boolean isValidKey(String key) {
        // Null, "" and any key containing a plain space fail; tabs pass.
        return key != null && !key.isEmpty() && key.indexOf(' ') < 0;
    }
}
