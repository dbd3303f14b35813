package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bralelix.shell.MainActivity;
import com.pelbetra.detail.ProductDetailActivity;
import com.welteria.module.navigation.HttpDispatcherActivity;
import com.welteria.module.navigation.NativeDispatcherActivity;
import com.welteria.module.webview.SimpleWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Deep links, as Android resolves them: outside shop links reach the dispatcher, which hands them to
 * Nav; need_stay=N blocks them, the app's own scheme opens its target_url, and a dispatcher left
 * alone opens the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /** The activity that Android resolves for the link from outside, created and resumed. */
    private static ActivityController<? extends Activity> link(String url) throws Exception {
        // ACTION_VIEW with CATEGORY_BROWSABLE is what a browser sends for a tapped link. Only
        // filters that declare both can match, so the test sees the routing a real outside link
        // gets.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        Application app = RuntimeEnvironment.getApplication();
        // Limits resolution to this app's own filters, so no other installed handler can take the
        // link.
        intent.setPackage(app.getPackageName());
        // resolveActivity returns null when no filter matches, so an unrouted link fails here with
        // a NullPointerException.
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // setup() creates, starts and resumes the activity, as a launch from outside would.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // Runs the work the activity posted, so anything it forwards to is started before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void outsideShopLinksReachTheirPages() throws Exception {
        Activity dispatcher = link("https://www.shop.example/item/1001.html").get();
        assertTrue(dispatcher instanceof HttpDispatcherActivity);
        // Each call removes one started intent from the queue, oldest first.
        Intent next = shadowOf(dispatcher).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getData().getQueryParameter("productId"));
        // This host resolves straight to the detail page, with no dispatcher in between.
        assertTrue(link("https://www.storefront.example/s/item/1003.html").get() instanceof ProductDetailActivity);
        assertTrue(link("https://www.shop.example/wishlist.html").get() instanceof MainActivity);
    }

    @Test
    public void needStayNBlocksTheLink() throws Exception {
        Activity activity = link("https://www.shop.example/promo.htm?need_stay=N").get();
        assertTrue(activity instanceof HttpDispatcherActivity);
        // need_stay=N makes the dispatcher close without starting anything.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void appSchemeGotoOpensTheTargetUrl() throws Exception {
        // target_url is encoded so its own "://" and "/" stay inside the query value.
        Activity activity = link("shopapp://goto?target_url=" + Uri.encode("https://www.storefront.example/deal.htm")).get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/deal.htm", next.getData().getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dispatcherWithNoOtherActivityOpensHomeOnItsSecondResume() throws Exception {
        ActivityController<? extends Activity> controller = link("shopapp://www.shop.example/category/12.html");
        assertTrue(controller.get() instanceof NativeDispatcherActivity);
        Intent first = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("schemer", first.getData().getQueryParameter("open_type"));

        // A pause and resume stands for coming back to the dispatcher once the page it started has
        // closed. On this second resume it opens home.
        controller.pause().resume();
        Intent home = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("/home.htm", home.getData().getPath());
        // SINGLE_TOP reuses a home page already on top instead of stacking another.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        // The dispatcher finishes later, not at once. Advancing the clock 200 ms lets that run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(controller.get().isFinishing());
    }
}
