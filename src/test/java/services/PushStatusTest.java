package services;

import com.bralelix.shell.MainActivity;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/**
 * Push status: opening the main screen tracks whether notifications are on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushStatusTest {

    @Test
    public void mainScreenTracksThatNotificationsAreOn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Any sent hit whose ARG1 contains the event name passes. String.valueOf turns a missing
        // ARG1 into "null" instead of throwing.
        boolean tracked = false;
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            tracked |= String.valueOf(hit.get("ARG1")).contains("EVENT_CURR_PUSH_ENABLED");
        }
        assertTrue(tracked);
    }
}
