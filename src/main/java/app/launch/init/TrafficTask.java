/*
 * Looks up the traffic module's service through ServiceLocator and calls its initTraffic at
 * launch; the application and params map are unused.
 */
package app.launch.init;

import android.app.Application;

import com.bralelix.module.launcher.task.AeTaggedTask;
import com.welteria.module.traffic.service.IModuleTrafficService;

import app.service.ServiceLocator;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class TrafficTask extends AeTaggedTask {
    public TrafficTask() {
        super("Traffic");
        this.shouldRunImmediately(true);
    }

    @Override
    public void execute2(@Nullable Application context, @Nullable HashMap<String, Object> params) {
        // The looked-up service is used directly, so it must already be registered when this task
        // runs.
        IModuleTrafficService moduleTrafficService = ServiceLocator.getServiceInstance(IModuleTrafficService.class);
        moduleTrafficService.initTraffic();
    }
}
