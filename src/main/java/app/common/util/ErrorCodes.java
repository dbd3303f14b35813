package app.common.util;

/**
 * Kinds of gateway ret codes: system failures (FAIL_SYS_*, ANDROID_SYS_*) versus business errors
 * the api itself returned.
 */
public class ErrorCodes {
    public static boolean isBizErrorCode(String code) {
        // Null, empty and SUCCESS are not errors of either kind.
        if (code == null || code.isEmpty() || "SUCCESS".equals(code)) {
            return false;
        }
        // Any other code without a system prefix, such as "FAIL_BIZ_X", counts as a business
        // error.
        return !code.startsWith("FAIL_SYS_") && !code.startsWith("ANDROID_SYS_");
    }
}
