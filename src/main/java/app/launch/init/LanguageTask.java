/*
 * Installs the LanguageManager singleton in LanguageUtil, so LanguageUtil holds that singleton
 * from this task onward; the application and params are unused.
 */
package app.launch.init;

import android.app.Application;

import com.bralelix.common.apibase.util.LanguageUtil;
import com.bralelix.module.launcher.task.AeTaggedTask;

import app.region.LanguageManager;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class LanguageTask extends AeTaggedTask {
    public LanguageTask() {
        super("Language");
        this.shouldRunImmediately(true);
    }

    @Override
    public void execute2(@Nullable Application context, @Nullable HashMap<String, Object> params) {
        LanguageUtil.setAppLanageManager(LanguageManager.getInstance());
    }
}
