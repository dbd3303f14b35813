// Stand-in for the TLog SDK (com.taobao.tao.log.TLogController): log switch, level and module
// filter.
package com.taobao.tao.log;

import java.util.HashMap;
import java.util.Map;

public class TLogController {
    private static final TLogController INSTANCE = new TLogController();

    private boolean openLog;
    private LogLevel level = LogLevel.D;
    private Map<String, LogLevel> moduleFilter = new HashMap<>();

    public static TLogController getInstance() {
        return INSTANCE;
    }

    public void openLog(boolean open) {
        openLog = open;
    }

    public boolean isOpenLog() {
        return openLog;
    }

    public void setLogLevel(String levelName) {
        level = TLogUtils.levelOf(levelName);
    }

    public LogLevel getLogLevel() {
        return level;
    }

    public void setModuleFilter(Map<String, LogLevel> filter) {
        moduleFilter = filter == null ? new HashMap<>() : new HashMap<>(filter);
    }

    public Map<String, LogLevel> getModuleFilter() {
        return moduleFilter;
    }
}
