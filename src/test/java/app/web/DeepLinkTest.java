package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bralelix.shell.MainActivity;
import com.welteria.module.navigation.HttpDispatcherActivity;
import com.welteria.module.navigation.NativeDispatcherActivity;
import com.welteria.module.webview.SimpleWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Deep links: the dispatcher activities hand links to Nav; need_stay=N blocks them, the app's own
 * scheme opens its target_url, and a dispatcher left alone opens the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static <T extends android.app.Activity> ActivityController<T> link(Class<T> type, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void needStayNBlocksTheLink() {
        HttpDispatcherActivity activity =
                link(HttpDispatcherActivity.class, "https://www.shop.example/promo.htm?need_stay=N").get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void appSchemeGotoOpensTheTargetUrl() {
        NativeDispatcherActivity activity = link(NativeDispatcherActivity.class,
                "shopapp://goto?target_url=" + Uri.encode("https://www.storefront.example/deal.htm")).get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/deal.htm", next.getData().getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dispatcherWithNoOtherActivityOpensHomeOnItsSecondResume() {
        ActivityController<NativeDispatcherActivity> controller =
                link(NativeDispatcherActivity.class, "shopapp://www.shop.example/category/12.html");
        Intent first = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("schemer", first.getData().getQueryParameter("open_type"));

        controller.pause().resume();
        Intent home = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("/home.htm", home.getData().getPath());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(controller.get().isFinishing());
    }
}
