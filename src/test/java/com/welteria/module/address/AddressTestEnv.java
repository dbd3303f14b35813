package com.welteria.module.address;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.config2.ConfigInfo;
import app.config2.ConfigManager;
import server.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Waits for the request threads, and points the app's gateway at the server stand-in. */
final class AddressTestEnv {
    private AddressTestEnv() {
    }

    /**
     * What the app's environment config will say once the start part gives it the stand-in's
     * address: the gateway (cosmos) domain is the server stand-in on loopback.
     */
    static void useServerStandIn() {
        // Start-up work runs first, so the config read here is the one the app settled on.
        shadowOf(Looper.getMainLooper()).idle();
        String url = ServerStandIn.get().start();
        ConfigManager config = ConfigManager.getInstance();
        // Primary key and app config are kept; only the secondary key becomes the server's URL.
        config.setConfig(ConfigInfo.builder().withPrimaryKey(config.getConfigInfo().getPrimaryKey())
                .withSecondaryKey(url).build(), config.getAppConfig());
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Deadline of 10000 ms; on timeout this returns quietly, so callers assert afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets request threads progress; each idle runs the callbacks they posted.
            Thread.sleep(10);
        }
        // Runs callbacks posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
