package core.platform.service.feature.module.bootstrap;

import android.app.Application;

import app.service.RipperSingleton;
import app.service.ripper.RipperInit;

/**
 * Registers the module services with the application before the first lookup.
 */
public final class ShellBootstrap {
    private ShellBootstrap() {
    }

    public static void start(Application application) {
        // The singleton holds the application before RipperInit.init runs; keep this order.
        RipperSingleton.getInstance().setApplication(application);
        RipperInit.init(application);
    }
}
