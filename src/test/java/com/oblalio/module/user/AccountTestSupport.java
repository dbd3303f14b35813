package com.oblalio.module.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for the request threads and the main looper until a condition holds. */
final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /**
     * What the app's start does before the account part runs: the application context for the
     * service lookup and the app globals.
     */
    static void boot() {
        android.app.Application application = org.robolectric.RuntimeEnvironment.getApplication();
        // Only the plain Application class gets this start here; any other application class is
        // left as it is.
        if (application.getClass() == android.app.Application.class) {
            app.base.AppGlobals.setAppContext(application);
            app.service.RipperSingleton.getInstance().setApplication(application);
            app.context.AppContextHolder.INSTANCE.setContext(application);
        }
    }

    /**
     * Idles the main looper and checks every 20 ms for up to 10 s; false on timeout or interrupt.
     */
    static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
