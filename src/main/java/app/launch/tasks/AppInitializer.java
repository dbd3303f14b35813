package app.launch.tasks;

import android.app.Application;

import app.env.ProviderRegistry;

/**
 * Sets up what the launch tasks read before the launcher runs them: the provider registry.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Application application) {
        ProviderRegistry.getInstance().init(application);
    }
}
