/*
 * Renders a throwable as its toString line followed by one line per stack frame, each ending in
 * the platform line separator; a null throwable gives an empty string, and causes are not
 * included.
 */
package app.diagnostics;

public class StackTraces {
    public static String formatThrowable(Throwable e) {
        if (e == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("");
        builder.append(e.toString());
        final String newLine = System.getProperty("line.separator");
        builder.append(newLine);
        StackTraceElement[] traceElements = e.getStackTrace();
        for (StackTraceElement element : traceElements) {
            builder.append(element);
            builder.append(newLine);
        }
        return builder.toString();
    }
}
