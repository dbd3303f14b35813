/*
 * Initializes the currency manager at launch and tells it whether the current process is the app's
 * main process, as ProcessUtils judges from the given application.
 */
package app.launch.init;

import android.app.Application;

import com.bralelix.module.launcher.task.AeTaggedTask;

import app.util.ProcessUtils;
import h.d.currency.init.CurrencyInitializer;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class CurrencyStage0Task extends AeTaggedTask {
    public CurrencyStage0Task() {
        super("CurrencyStage0");
        this.shouldRunImmediately(true);
    }

    @Override
    public void execute2(@Nullable Application context, @Nullable HashMap<String, Object> params) {
        CurrencyInitializer.initCurrencyManager(ProcessUtils.isMainProcess(context));
    }
}
