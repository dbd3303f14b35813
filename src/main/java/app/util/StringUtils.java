package app.util;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        if (s == null) return true;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        return a.toString().equals(b.toString());
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean contains(CharSequence s, CharSequence part) {
        return s != null && part != null && s.toString().contains(part);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Joins the parts with the separator; null parts are written as empty strings.
     */
    public static String join(String separator, Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                if (i > 0) sb.append(separator);
                sb.append(parts[i] == null ? "" : parts[i]);
            }
        }
        return sb.toString();
    }

    /**
     * True when host is the given host or one of its subdomains (case ignored).
     */
    public static boolean matchesHost(String host, String expected) {
        if (host == null || expected == null) return false;
        String h = host.toLowerCase(java.util.Locale.ROOT);
        String e = expected.toLowerCase(java.util.Locale.ROOT);
        return h.equals(e) || h.endsWith("." + e);
    }

    /**
     * True for threads that the runtime itself starts (main, binder, finalizer, GC and similar).
     */
    public static boolean isSystemThreadName(String name) {
        if (name == null) return false;
        return name.equals("main")
                || name.startsWith("Binder")
                || name.startsWith("FinalizerDaemon")
                || name.startsWith("FinalizerWatchdogDaemon")
                || name.startsWith("ReferenceQueueDaemon")
                || name.startsWith("HeapTaskDaemon")
                || name.startsWith("Signal Catcher")
                || name.startsWith("JDWP")
                || name.startsWith("RenderThread")
                || name.startsWith("hwuiTask");
    }
}
