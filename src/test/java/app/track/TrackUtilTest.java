package app.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.track.util.PageTrackable;
import app.track.util.TrackUtil;

@RunWith(RobolectricTestRunner.class)
public class TrackUtilTest {

    /**
     * Each page gets a random UUID as its id, replaced on generateNewPageId. It always asks to be
     * tracked and adds no values of its own.
     */
    static class Page implements PageTrackable {
        final String name;
        /**
         * Built but not set up, since only a host activity object is needed.
         */
        final Activity activity = Robolectric.buildActivity(Activity.class).get();
        String pageId = UUID.randomUUID().toString();

        Page(String name) {
            this.name = name;
        }

        public String getPage() { return name; }
        public String getPageId() { return pageId; }
        public void generateNewPageId() { pageId = UUID.randomUUID().toString(); }
        public boolean needTrack() { return true; }
        public Map<String, String> getKvMap() { return new HashMap<>(); }
        public Activity getHostActivity() { return activity; }
    }

    private UTTracker tracker;

    /**
     * Tracker hits, the page-id stack, referrer ids and the disabled flag are shared statics. They
     * are cleared so another test's hits and referrers cannot leak in.
     */
    @Before
    public void setUp() {
        tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.clearSentHits();
        TrackUtil.pageIdStack.clear();
        TrackUtil.referPageIds.clear();
        TrackUtil.setTrackingDisabled(false);
    }

    @After
    public void tearDown() {
        // Tracking is turned back on even when a test fails, so later tests still send hits.
        TrackUtil.setTrackingDisabled(false);
    }

    private Map<String, String> last() {
        List<Map<String, String>> hits = tracker.getSentHits();
        // Fails with a message, not an index error, when nothing was sent.
        assertTrue("no hit sent", hits.size() > 0);
        return hits.get(hits.size() - 1);
    }

    @Test
    public void pageEnterAndLeaveSendAPageViewWithReferrer() {
        Page home = new Page("Home");
        TrackUtil.onPageEnter(home, false, new HashMap<>());
        // Home's id is the referrer expected on detail's page view.
        String homeId = home.getPageId();
        Page detail = new Page("Detail");
        TrackUtil.onPageEnter(detail, false, new HashMap<>());
        // The page view goes out on leave, so it is the last hit sent.
        TrackUtil.onPageLeave(detail, true);

        Map<String, String> view = last();
        assertEquals("2001", view.get("EVENTID"));
        assertEquals("Page_Detail", view.get("PAGE"));
        assertEquals(detail.getPageId(), view.get("pageId"));
        assertEquals(homeId, view.get("referPageId"));
        assertNotEquals(homeId, detail.getPageId());
    }

    @Test
    public void clickAndCustomHitReachTheAnalyticsTracker() {
        Map<String, String> args = new HashMap<>();
        args.put("productId", "1001");
        TrackUtil.trackClickWithParams("Home", "Search", args);
        Map<String, String> click = last();
        assertEquals("2101", click.get("EVENTID"));
        assertEquals("Page_Home", click.get("PAGE"));
        assertEquals("Page_Home_Search", click.get("ARG1"));
        assertEquals("1001", click.get("productId"));

        Map<String, String> params = new HashMap<>();
        // A null value must not break the hit: channel is still sent with a non-null value.
        params.put("channel", null);
        TrackUtil.trackEvent("ShareClicked", params);
        Map<String, String> custom = last();
        assertEquals("19999", custom.get("EVENTID"));
        assertEquals("Page_Extend", custom.get("PAGE"));
        assertEquals("ShareClicked", custom.get("ARG1"));
        assertNotNull(custom.get("channel"));
    }

    @Test
    public void nothingIsSentWhileTrackingIsDisabled() {
        TrackUtil.setTrackingDisabled(true);
        TrackUtil.trackClick("Home", "Search");
        TrackUtil.trackEvent("ShareClicked", null);
        TrackUtil.onPageEnter(new Page("Home"), false, new HashMap<>());
        // the booted app's own start may still send hits of its own: none of these calls' hits is sent
        for (Map<String, String> hit : tracker.getSentHits()) {
            // A hit fails the test if it matches any of the three calls above.
            assertFalse(hit.toString(), "Page_Home_Search".equals(hit.get("ARG1"))
                    || "ShareClicked".equals(hit.get("ARG1")) || "Home".equals(hit.get("PAGE")));
        }
    }
}
