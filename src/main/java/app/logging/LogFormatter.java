/*
 * Turns a message and optional arguments into one string. It uses String.format when the message
 * contains a percent sign, and otherwise appends each argument after a space.
 */
package app.logging;

public class LogFormatter {
    public LogFormatter() {
    }

    /**
     * Returns the raw message if formatting throws anything, such as an argument whose toString
     * fails.
     */
    public static String formatSafe(String message, Object... args) {
        try {
            return formatMessage(message, args);
        } catch (Throwable e) {
            return message;
        }
    }

    public static String formatMessage(String message, Object... args) {
        StringBuilder buffer = new StringBuilder();
        if (args != null && args.length != 0) {
            // Example: ("id=%d", 5) gives "id=5" and ("id", 5) gives "id 5". ("%d", "x") fails to
            // format, so the caught error keeps "%d".
            if (message != null && !message.isEmpty() && message.contains("%")) {
                try {
                    message = String.format(message, args);
                } catch (Throwable e) {
                }

                buffer.append(message);
            } else {
                buffer.append(message);
                for (Object arg : args) {
                    buffer.append(" ");
                    buffer.append(arg);
                }
            }
        } else {
            // With no arguments the message is used as is, and a null message becomes the text
            // null.
            buffer.append(message);
        }

        return buffer.toString();
    }
}
