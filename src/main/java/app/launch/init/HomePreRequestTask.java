/*
 * Starts preloading home-screen data at launch through a HomeCache built fresh on each run, and
 * skips the preload entirely when the launcher supplies no application.
 */
package app.launch.init;

import android.app.Application;

import com.bralelix.module.launcher.task.AeTaggedTask;

import app.home.cache.HomeCache;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class HomePreRequestTask extends AeTaggedTask {
    public HomePreRequestTask() {
        super("HomePreRequest");
        this.shouldRunImmediately(true);
    }

    @Override
    public void execute2(@Nullable Application context, @Nullable HashMap<String, Object> params) {
        if (context != null) {
            new HomeCache().preload(context);
        }
    }
}
