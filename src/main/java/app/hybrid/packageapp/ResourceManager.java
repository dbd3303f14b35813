package app.hybrid.packageapp;

import android.app.Application;

/**
 * The container's local resources for package apps: set up once with the application.
 */
public final class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    private Application application;
    private boolean enabled;

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Calling again replaces both values.
     */
    public void init(Application application, boolean enabled) {
        this.application = application;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        // Enabled only after init with a non-null application and enabled true.
        return enabled && application != null;
    }
}
