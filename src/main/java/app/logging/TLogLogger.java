/*
 * Sends each log call to TLog once TLog's initializer reports state 2. For debug, error and
 * warning it also writes to Android's Log when console printing was enabled at construction.
 * Readiness is checked on each call, so entries made before that state are not written to TLog.
 * error also reports any throwable to the monitor reporter, whatever the other settings.
 */
package app.logging;

import android.util.Log;

import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;

import app.util.Logger;

import app.monitor.MonitorReporter;

/**
 * 日志打印
 */
public class TLogLogger implements Logger.LogPrinter {
    /**
     * Set only by the constructor, so changing the source flag later does not affect an existing
     * printer.
     */
    public boolean printToConsole = false;
    public TLogLogger(boolean printEnable) {
        this.printToConsole = printEnable;
    }

    @Override
    public void logRaw(String module, String monitorName, String info) {
        // The monitor name and info are joined with no separator, so dns and ok give dnsok.
        if (isTLogReady()) {
            TLog.logd(module, monitorName + info);
        }
        if (printToConsole) {
            String message = monitorName + info;
        }
    }

    @Override
    public void notice(String module, String format, Object... args) {
        if (isTLogReady()) {
            String message = LogFormatter.formatSafe(format, args);
            TLog.logw(module, message);
        }
        if (printToConsole) {
            String message = LogFormatter.formatSafe(format, args);
        }
    }

    @Override
    public void verbose(String module, String format, Object... args) {
        if (isTLogReady()) {
            String message = LogFormatter.formatSafe(format, args);
            TLog.logi(module, message);
        }

        if (printToConsole) {
            String message = LogFormatter.formatSafe(format, args);
        }
    }

    @Override
    public void debug(String module, String format, Object... args) {
        if (isTLogReady()) {
            String message = LogFormatter.formatSafe(format, args);
            TLog.loge(module, message);
        }

        if (printToConsole) {
            String message = LogFormatter.formatSafe(format, args);
            Log.e(module, message);
        }
    }

    /**
     * Compares the initializer's state with 2, and any other value counts as not ready.
     */
    public final boolean isTLogReady() {
        return TLogInitializer.getInstance().getInitState() == 2;
    }

    @Override
    public void trace(String module, String format, Object... args) {
        if (isTLogReady()) {
            String message = LogFormatter.formatSafe(format, args);
            TLog.logv(module, message);
        }

        if (printToConsole) {
            String message = LogFormatter.formatSafe(format, args);
        }
    }

    @Override
    public void fatal(String module, String format, Throwable ex, Object... args) {
        if (isTLogReady()) {
            String message = LogFormatter.formatSafe(format, args);
            TLog.logw(module, message, ex);
        }

        if (printToConsole) {
            String message = LogFormatter.formatSafe(format, args);
        }
    }

    @Override
    public void error(String module, Throwable ex, Object... args) {
        String message;
        if (isTLogReady()) {
            // Formatting with an empty format puts a space before each arg, so a single arg
            // "timeout" becomes " timeout".
            message = LogFormatter.formatSafe("", args);
            TLog.loge(module, message, ex);
        }

        if (printToConsole) {
            message = LogFormatter.formatSafe("", args);
            // 打印到控制台
            Log.e(module, message, ex);
        }

        // Reported regardless of TLog readiness or console printing. The value passed on is null
        // when the throwable carries no message.
        if (ex != null) {
            String fullTrace = ex.getMessage();
            // 调用监控捕获接口上报错误信息
            MonitorReporter.AppMonitor.report("crash", "catchCrash", module, "", fullTrace);
        }
    }

    @Override
    public void info(String module, String format, Object... args) {
        String message;
        if (isTLogReady()) {
            message = LogFormatter.formatSafe(format, args);
            TLog.logd(module, message);
        }

        if (printToConsole) {
            message = LogFormatter.formatSafe(format, args);
        }
    }

    @Override
    public void warning(String module, String format, Throwable ex, Object... args) {
        String message;
        if (isTLogReady()) {
            message = LogFormatter.formatSafe(format, args);
            // Warnings go to TLog together with the throwable, but the console line carries only
            // the message.
            TLog.loge(module, message, ex);
        }

        if (printToConsole) {
            message = LogFormatter.formatSafe(format, args);
            Log.e(module, message);
        }
    }
}
