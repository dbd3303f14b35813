package com.bralelix.shell;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.perf.HomeFlowMonitor;
import app.log2.LogLevel2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's Context calls go through BaseCompatApplication; the launch broadcasts of a performance
 * run reach the manifest's LaunchStatReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCompatAndLaunchStatTest {

    /**
     * JUnit builds a new instance for each test, so this holds the level from before that test.
     */
    private final int level = LogLevel2.getCurrentLevel();

    @After
    public void restoreLevel() {
        // Put the level back, since both tests change a static setting.
        LogLevel2.currentLevel = level;
    }

    @Test
    public void launchBroadcastsReachTheFlowMonitor() {
        Application app = RuntimeEnvironment.getApplication();
        // Both extras are strings, and the monitor keeps them as sent.
        app.sendBroadcast(new Intent("LAUNCH_COMPLETE_ACTION")
                .putExtra("launchDuration", "1234").putExtra("interactiveTime", "2345"));
        // A display broadcast with no duration extra.
        app.sendBroadcast(new Intent("LAUNCH_DISPLAY_ACTION"));
        // Broadcasts reach receivers only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1234", HomeFlowMonitor.launchDuration);
        assertEquals("2345", HomeFlowMonitor.interactiveTime);
        // a missing extra is kept as "0"
        assertEquals("0", HomeFlowMonitor.displayDuration);
    }

    @Test
    public void failedContextCallsAreSwallowedOnlyAtTheFullLevel() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is the manifest's MainApplication, and its own application context.
        assertTrue(app instanceof MainApplication);
        assertSame(app, app.getApplicationContext());
        BroadcastReceiver neverRegistered = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };

        // At the full level, unregistering a receiver that was never registered throws nothing.
        LogLevel2.setCurrentLevel(LogLevel2.LEVEL_FULL);
        app.unregisterReceiver(neverRegistered);

        LogLevel2.setCurrentLevel(LogLevel2.LEVEL_BASIC);
        // Below the full level the IllegalArgumentException reaches the caller.
        try {
            app.unregisterReceiver(neverRegistered);
            fail("an unregistered receiver is refused below the full level");
        } catch (IllegalArgumentException expected) {
        }
    }
}
