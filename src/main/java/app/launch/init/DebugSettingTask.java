/*
 * Task registered as "InitDebugSetting" whose execute2 body is empty, so running it changes no
 * state and ignores both arguments.
 */
package app.launch.init;

import android.app.Application;

import com.bralelix.module.launcher.task.AeTaggedTask;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class DebugSettingTask extends AeTaggedTask {
    public DebugSettingTask() {
        super("InitDebugSetting");
    }

    @Override
    public void execute2(@Nullable Application context, @Nullable HashMap<String, Object> params) {
    }
}
