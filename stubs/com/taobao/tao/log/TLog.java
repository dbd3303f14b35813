// Stand-in for the TLog SDK (com.taobao.tao.log.TLog): keeps the lines written after init (level,
// module, message) in memory, honouring the module filter when one is set.
package com.taobao.tao.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TLog {
    private static final List<String> LINES = Collections.synchronizedList(new ArrayList<>());

    private static void write(LogLevel level, String module, String message) {
        if (TLogInitializer.getInstance().getInitState() != 2) return;
        Map<String, LogLevel> filter = TLogController.getInstance().getModuleFilter();
        if (!filter.isEmpty()) {
            LogLevel min = filter.get(module);
            if (min == null || level.ordinal() < min.ordinal()) return;
        }
        LINES.add(level + "/" + module + ": " + message);
    }

    public static void logv(String module, String message) {
        write(LogLevel.V, module, message);
    }

    public static void logd(String module, String message) {
        write(LogLevel.D, module, message);
    }

    public static void logi(String module, String message) {
        write(LogLevel.I, module, message);
    }

    public static void logw(String module, String message) {
        write(LogLevel.W, module, message);
    }

    public static void loge(String module, String message) {
        write(LogLevel.E, module, message);
    }

    public static List<String> getLines() {
        synchronized (LINES) {
            return new ArrayList<>(LINES);
        }
    }

    public static void logw(String module, String message, Throwable error) {
        write(LogLevel.W, module, message + (error == null ? "" : " " + error));
    }

    public static void loge(String module, String message, Throwable error) {
        write(LogLevel.E, module, message + (error == null ? "" : " " + error));
    }
}
