/*
 * Copies the ConfigInfo and AppConfig held by the registered DualProvider into the ConfigManager
 * singleton, where later readers such as PushTask get the app key.
 */
package app.launch.init;

import android.app.Application;

import com.bralelix.module.launcher.task.AeTaggedTask;

import app.config2.ConfigManager;
import app.config2.ConfigProvider;
import app.env.DualProvider;
import app.env.ProviderRegistry;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class ConfigHelperTask extends AeTaggedTask {
    public ConfigHelperTask() {
        super("ConfigHelper");
        this.shouldRunImmediately(true);
    }

    @Override
    public void execute2(@Nullable Application context, @Nullable HashMap<String, Object> params) {
        DualProvider provider = ProviderRegistry.getProvider(DualProvider.class);
        if (provider != null) {
            ConfigManager configManager = ConfigManager.getInstance();
            // The provider must also implement ConfigProvider, or this cast throws
            // ClassCastException; a missing provider skips the update.
            ConfigProvider configProvider = (ConfigProvider) provider;
            configManager.setConfig(configProvider.getConfigInfo(), configProvider.getAppConfig());
        }
    }
}
