package app.startup;

import com.alibaba.motu.crashreporter.CatcherManager;
import com.alibaba.motu.crashreporter.MotuCrashReporter;

/**
 * The crash SDK as the start-up code reaches it: its catcher manager.
 */
public final class CrashSdk {
    private static final CrashSdk INSTANCE = new CrashSdk();

    /**
     * This is read once, when the class is first used, and kept for the process.
     */
    public final CatcherManager catcherManager = MotuCrashReporter.getInstance().getCatcherManager();

    private CrashSdk() {
    }

    public static CrashSdk get() {
        return INSTANCE;
    }
}
