/*
 * Blank checks on strings, where null, empty and whitespace-only strings all count as empty.
 */
package app.sns.util;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim());
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
