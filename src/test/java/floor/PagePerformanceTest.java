package floor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Page performance: the bag page, opened by its link, is timed by PageMonitor (created, request,
 * network answer, displayed) and reports pagePerformance when the user leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class PagePerformanceTest {

    /**
     * Idles the main looper every 10 ms for up to 10 s of real time. It returns the last value,
     * which is null on timeout, so callers assert it is not null.
     */
    private static <T> T await(Supplier<T> found) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        T value = found.get();
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            value = found.get();
        }
        return value;
    }

    @Test
    public void theBagPageReportsItsTimesWhenLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Pinning the package makes resolveActivity find this app's bag page; the class name then
        // makes the intent explicit.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/trade/shoppingbag.html"))
                .setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        intent.setClassName(app, name);
        ActivityController<? extends Activity> page =
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        // a guest's bag answers empty: the page shows its empty floor
        ArrayList<View> found = new ArrayList<>();
        assertNotNull(await(() -> {
            page.get().getWindow().getDecorView().findViewsWithText(found, "Your bag is empty", View.FIND_VIEWS_WITH_TEXT);
            // A non-null result ends the wait once the empty-bag text is found.
            return found.isEmpty() ? null : true;
        }));
        // Hits sent while opening are cleared, so only the hits sent after leaving are searched.
        UTAnalytics.getInstance().getDefaultTracker().clearSentHits();

        // Pausing counts as leaving the page, which is when pagePerformance is sent.
        page.pause();
        Map<String, String> perf = await(() -> {
            for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
                if ("pagePerformance".equals(hit.get("ARG1"))) return hit;
            }
            return null;
        });
        assertNotNull(perf);
        assertEquals("ShoppingBag", perf.get("page_name"));
        assertTrue(perf.toString(), perf.containsKey("request_s_t"));
        assertTrue(perf.toString(), perf.containsKey("request_e_t"));
        assertTrue(perf.toString(), perf.containsKey("displayed_t"));
        assertTrue(perf.toString(), perf.containsKey("page_leave_t"));
    }
}
