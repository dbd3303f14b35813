/*
 * Builds a message naming a deprecated attribute and the attribute that replaces it.
 */
package app.refresh.indicator;

public class DeprecationLogger {

    public static void logDeprecatedAttr(String deprecatedAttr, String replacementAttr) {
        String log = "You're using the deprecated " + deprecatedAttr + " attr, please switch over to " + replacementAttr;
    }
}
