package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.net.Uri;

import com.welteria.module.webview.SimpleWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.route.ActivitySupervisor;

/** Activity stacks: the app feeds ActivitySupervisor with its live activities per class. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStacksTest {

    @Test
    public void liveActivitiesAreKeptPerClassInCreationOrder() {
        ActivitySupervisor supervisor = ActivitySupervisor.getInstance();
        // The app's start or other tests may have left entries, so the counts here are relative to
        // what was already there.
        List<?> before = supervisor.activityStacks.get(SimpleWebViewActivity.class.getName());
        int earlier = before == null ? 0 : before.size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebViewActivity.class)
                .setData(Uri.parse("https://m.welteria.com/help/faq.htm"));
        ActivityController<SimpleWebViewActivity> first = Robolectric.buildActivity(SimpleWebViewActivity.class, intent).setup();
        // The same intent twice still gives two instances, both kept in the stack.
        ActivityController<SimpleWebViewActivity> second = Robolectric.buildActivity(SimpleWebViewActivity.class, intent).setup();

        List<?> stack = supervisor.activityStacks.get(SimpleWebViewActivity.class.getName());
        assertEquals(earlier + 2, stack.size());
        // The newest activity is last in the list.
        assertEquals(second.get(), stack.get(stack.size() - 1));
        String top = supervisor.topActivityToken(SimpleWebViewActivity.class.getName());
        // A token is the class name followed by '#' and the activity's own part.
        assertTrue(top, top.startsWith(SimpleWebViewActivity.class.getName() + '#'));

        // Destroying removes the activity from the same list object, so the earlier reference
        // shows the change.
        second.pause().stop().destroy();
        assertEquals(earlier + 1, stack.size());
        assertEquals(first.get(), stack.get(stack.size() - 1));
        // the token names the activity: the one now on top has its own
        assertNotEquals(top, supervisor.topActivityToken(SimpleWebViewActivity.class.getName()));
        // An unknown class gives an empty token, not null.
        assertEquals("", supervisor.topActivityToken("com.example.Unknown"));

        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // The app passes trim and low-memory callbacks on to the supervisor, which keeps the last
        // trim level and a low-memory flag.
        assertEquals(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, supervisor.mTrimMemoryLevel);
        RuntimeEnvironment.getApplication().onLowMemory();
        assertTrue(supervisor.lowMemory);
    }
}
