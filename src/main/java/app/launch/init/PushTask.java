package app.launch.init;

import android.app.Application;

import com.bralelix.module.launcher.task.AeTaggedTask;

import java.util.HashMap;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.Nullable;

public final class PushTask extends AeTaggedTask {
    public PushTask() {
        // Registered under "Push", the id AppTaskProvider maps to this class; not marked to run
        // immediately.
        super("Push");
    }

    @Override
    public void execute2(@Nullable Application context, @Nullable HashMap<String, Object> params) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }
}
