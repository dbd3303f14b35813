/*
 * Initializes the EventCenter singleton with the application the launcher passes in, under the id
 * "EventCenter"; the params map is ignored.
 */
package app.launch.init;

import android.app.Application;

import com.bralelix.module.launcher.task.AeTaggedTask;
import com.bralelix.service.eventcenter.EventCenter;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class EventCenterTask extends AeTaggedTask {
    public EventCenterTask() {
        super("EventCenter");
        this.shouldRunImmediately(true);
    }

    @Override
    public void execute2(@Nullable Application context, @Nullable HashMap<String, Object> params) {
        EventCenter.getInstance().init(context);
    }
}
