/*
 * Implements the app logger's printer on top of Android's Log class and the fragment trace logger.
 * Raw monitor records are tagged module#monitorName. Message formatting goes through
 * LogFormatter.formatSafe, so a bad format string gives the unformatted text rather than an
 * exception.
 */
package app.logging;

import android.util.Log;

import app.util.Logger;

import app.trace.FragmentLogger;

public class AndroidLogger implements Logger.LogPrinter {
    @Override
    public void logRaw(String module, String monitorName, String info) {
        // Example: module net and monitor dns give the tag net#dns.
        FragmentLogger.tag(module + "#" + monitorName).log(info);
    }

    @Override
    public void notice(String moduleName, String format, Object... args) {
        LogFormatter.formatSafe(format, args);
    }

    @Override
    public void verbose(String tag, String format, Object... args) {
        LogFormatter.formatSafe(format, args);
    }

    @Override
    public void debug(String tag, String format, Object... args) {
        String message = LogFormatter.formatSafe(format, args);
        // Debug output is written at error priority.
        Log.e(tag, message);
    }

    @Override
    public void trace(String tag, String format, Object... args) {
        LogFormatter.formatSafe(format, args);
    }

    @Override
    public void fatal(String tag, String format, Throwable ex, Object... args) {
        LogFormatter.formatSafe(format, args);
    }

    @Override
    public void error(String tag, Throwable ex, Object... args) {
        // error has no format string. With an empty format the args are joined after spaces, so
        // args ("x", 3) give " x 3".
        String message = LogFormatter.formatSafe("", args);
        Log.e(tag, message, ex);
    }

    @Override
    public void info(String tag, String format, Object... args) {
        LogFormatter.formatSafe(format, args);
    }

    @Override
    public void warning(String tag, String format, Throwable ex, Object... args) {
        String message = LogFormatter.formatSafe(format, args);
        Log.e(tag, message, ex);
    }
}
