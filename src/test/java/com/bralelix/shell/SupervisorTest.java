package com.bralelix.shell;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;

import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import app.crash.report.ApplicationSupervisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Going to the background, coming back and trimming memory reach ApplicationSupervisor.
 */
@RunWith(RobolectricTestRunner.class)
public class SupervisorTest {

    @Test
    public void foregroundBackgroundAndTrimReachTheSupervisor() {
        ApplicationSupervisor supervisor = ApplicationSupervisor.getInstance();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The supervisor sees the resumed activity only after the main looper has been idled.
        assertTrue(supervisor.isForeground());
        assertTrue(supervisor.activityStack.contains(controller.get()));
        assertEquals(MainActivity.class.getName(), supervisor.mainActivityName);

        // Clearing the hits here means hit() finds the event from this background transition.
        UTAnalytics.getInstance().getDefaultTracker().clearSentHits();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(supervisor.isForeground());
        Map<String, String> stackHit = hit("app_ac_stack_size");
        // The reported size is a string equal to the stack's size at the time of the check.
        assertEquals(String.valueOf(supervisor.activityStack.size()), stackHit.get("size"));

        // The return to the foreground is seen at once, with no idle needed.
        controller.start().resume();
        assertTrue(supervisor.isForeground());

        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // hit() throws when the event is missing, so this call is itself the assertion.
        hit("TRIM_MEMORY_RUNNING_LOW");
    }

    /**
     * Returns the first hit with any value equal to eventName, or fails the test.
     */
    private static Map<String, String> hit(String eventName) {
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            if (hit.containsValue(eventName)) {
                return hit;
            }
        }
        throw new AssertionError("not tracked: " + eventName);
    }
}
