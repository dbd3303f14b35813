/*
 * Sets up the date format that JsonUtil uses, once at launch; the call is static, so the
 * application and params passed to the task are ignored.
 */
package app.launch.init;

import android.app.Application;

import com.bralelix.module.launcher.task.AeTaggedTask;

import h.c.a.f.json.JsonUtil;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class JsonUtilTask extends AeTaggedTask {
    public JsonUtilTask() {
        super("JsonUtil");
        this.shouldRunImmediately(true);
    }

    @Override
    public void execute2(@Nullable Application context, @Nullable HashMap<String, Object> params) {
        JsonUtil.initDateFormat();
    }
}
