package com.taobao.android.muise_sdk;

import android.app.Application;
import android.os.Looper;

import com.taobao.android.alimuise.AliZenvoza;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The engine started as the app's search setup starts it, and a wait that runs the main looper. */
public final class MuiseTestEnv {
    private MuiseTestEnv() {
    }

    /**
     * Runs in each test's setup with the default config.
     */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        AliZenvoza.getInstance().init(app, AliZenvoza.Config.create().build());
        return app;
    }

    /**
     * Polls for up to 10 s and idles the main looper each round so work posted to it runs. Returns
     * false on timeout or interrupt, after one last check at the deadline.
     */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before giving up.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
