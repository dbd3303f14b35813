package app.launch.tasks;

import android.app.Application;

import app.env.ProviderRegistry;
import app.launch.config.RegionInfoProvider;
import app.launch.config.EnvConfigProvider;
import app.ui.state.ExtrasView;

/**
 * Sets up what the launch tasks read before the launcher runs them: the provider registry, with
 * the app's environment config (its DualProvider: API config and app config per environment), and
 * the loading and error views that StateView shows.
 */
public final class AppInitializer {
    /**
     * Static entry only; never instantiated.
     */
    private AppInitializer() {
    }

    /**
     * Call once, before the launcher starts its tasks, because the tasks read the providers
     * registered here.
     */
    public static void init(Application application) {
        ProviderRegistry.getInstance().init(application, new EnvConfigProvider(), new RegionInfoProvider());
        ExtrasView.init();
    }
}
