/*
 * Returns an enabled CrashStrategy with fixed settings: both crash-info stat flags off,
 * IgnoreUnexpType and EnabledControl on, and MotuLogCount at 5.
 */
package app.config.strategy;

import com.bralelix.turtle.base.pojo.CrashStrategy;

public class CrashStrategyFactory {

    public CrashStrategy create() {
        CrashStrategy item = new CrashStrategy();
        item.setEnabled(true);
        item.setStatUCCrashInfo(false);
        item.setStatMotuCrashInfo(false);
        item.setIgnoreUnexpType(true);
        item.setEnabledControl(true);
        item.setMotuLogCount(5);
        return item;
    }
}
