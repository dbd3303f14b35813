/*
 * Singleton that forwards a thread-ignore rule to the crash SDK's catcher manager.
 */
package app.startup;

import com.alibaba.motu.crashreporter.CatcherManager;

import app.startup.catcher.ThreadIgnoreRule;

public class CatcherRegistry {
    public static volatile CatcherRegistry instance = new CatcherRegistry();

    public static CatcherRegistry getInstance() {
        return instance;
    }

    public void registerCatcher(ThreadIgnoreRule catcher) {
        try {
            // Any Throwable here or in c is swallowed, so a failed registration stays silent and
            // returns normally.
            CatcherManager manager = CrashSdk.get().catcherManager;
            if (manager != null) {
                manager.c(catcher);
            }
        } catch (Throwable e) {
        }
    }
}
