/*
 * Sets up crash reporting by passing the launcher's application and a true flag to
 * CrashReporterSetup.init; unlike most sibling tasks, it does not set shouldRunImmediately.
 */
package app.launch.init;

import android.app.Application;

import com.bralelix.module.launcher.task.AeTaggedTask;

import app.crash.report.CrashReporterSetup;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class MotuCrashReporterTask extends AeTaggedTask {
    public MotuCrashReporterTask() {
        super("MotuCrashReporter");
    }

    @Override
    public void execute2(@Nullable Application context, @Nullable HashMap<String, Object> params) {
        CrashReporterSetup.init(context, true);
    }
}
