/*
 * Second address step: schedules the shared AddressInitRunnable on the main thread, so the address
 * info loads 5000 ms after this task runs, not while it runs.
 */
package app.launch.init;

import android.os.Handler;
import android.os.Looper;

import com.bralelix.module.launcher.task.AeTaggedTask;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

import android.app.Application;

public final class AddressStage2Task extends AeTaggedTask {
    public AddressStage2Task() {
        super("InitAddressStage2Task");
    }

    @Override
    public void execute2(@Nullable Application context, @Nullable HashMap<String, Object> params) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(AddressInitRunnable.INSTANCE, 5000L);
    }
}
