/*
 * Registers the login-state receiver through LoginStateTracker's static method at launch. Neither
 * the application nor the params map is used, so the task depends only on that tracker.
 */
package app.launch.init;

import android.app.Application;

import com.bralelix.module.launcher.task.AeTaggedTask;

import app.monitor.stats.LoginStateTracker;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class GlobalReceiverTask extends AeTaggedTask {
    public GlobalReceiverTask() {
        super("GlobalReceiver");
        this.shouldRunImmediately(true);
    }

    @Override
    public void execute2(@Nullable Application context, @Nullable HashMap<String, Object> params) {
        LoginStateTracker.registerReceiver();
    }
}
