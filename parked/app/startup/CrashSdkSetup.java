/*
 * Builds the crash SDK setup by storing the config provider and catcher manager, then registering
 * catchers straight from the constructor. Only the finalize-fake catcher is registered, and only
 * when its config flag allows it. JIT disabling is separate and runs only when applyJitPolicy is
 * called.
 */
package app.startup;

import android.content.Context;
import android.os.Build;

import com.alibaba.motu.crashreporter.CatcherManager;

import app.startup.catcher.FinalizeFakeCatcher;

public class CrashSdkSetup {

    public ConfigProvider config;
    public CatcherManager catcherManager;

    public CrashSdkSetup(Context context, ConfigProvider config, CatcherManager catcherManager) {
        this.config = config;
        this.catcherManager = catcherManager;
        
        setUpCatcher();
    }

    private void setUpCatcher() {
        // True is passed as the default, so the key's absence is left to ConfigProvider to
        // resolve.
        if (config.getBoolean("Configuration.enableFinalizeFake", true)) {
            catcherManager.c(new FinalizeFakeCatcher());
        }
    }

    /**
     * API 21 以下按配置关闭 JIT 编译
     */
    public void applyJitPolicy() {
        if (config.getBoolean("Configuration.disableJitCompilation", true)) {
            // Both the config flag and an SDK level below 21 are needed; on newer devices the flag
            // has no effect.
            if (Build.VERSION.SDK_INT < 21) {
                JitControl.disableJit();
            }
        }
    }
}
