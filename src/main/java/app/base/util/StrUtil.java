package app.base.util;

/**
 * Small string checks.
 */
public final class StrUtil {
    private StrUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        // Null counts as empty. Whitespace such as " " does not.
        return s == null || s.length() == 0;
    }
}
