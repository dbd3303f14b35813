package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.bralelix.shell.MainApplication;
import com.pelbetra.detail.ProductDetailActivity;
import com.ut.mini.UTAnalytics;
import com.welteria.module.navigation.HttpDispatcherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.deeplink.tracking.DeepLinkTracker;

/**
 * The start's Traffic task registers the deep-link tracker; an activity opened with a link gets
 * the link's open type, referrer and product id as page properties.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTrackerTest {

    @Test
    public void activityOpenedWithALinkIsTracked() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // The tracker takes product_id, pagerefer and fx_shortlink_uid from this link's query.
        String url = "https://www.shop.example/item/1001.html?product_id=1001&pagerefer=newsletter&fx_shortlink_uid=u42";
        // the activity that Android resolves for the link from outside: the shop links' dispatcher
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName());
        // Resolving through the package manager exercises the manifest's link filter. Setting the
        // class directly would skip it.
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertEquals(HttpDispatcherActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(HttpDispatcherActivity.class, intent).setup().get();

        Map<String, String> props = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(activity);
        assertNotNull(props);
        // Opened from outside the app: a universal link, on a cold start.
        assertEquals("universallink", props.get("open_type"));
        assertEquals("0", props.get("launch_type"));
        assertEquals("1001", props.get("product_id"));
        assertEquals("newsletter", props.get("pagerefer"));
        assertEquals(url, props.get("open_url"));
        // The short-link uid goes to a static field, not to the page properties.
        assertEquals("u42", DeepLinkTracker.fxShortlinkUid);

        // a tracked page (the product page, from a push) sends them with its page-leave hit
        String push = "storefront://product/detail?productId=1003&open_type=push";
        // pause() ends the page, which sends the page-leave hit looked up below.
        Robolectric.buildActivity(ProductDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(push), app, ProductDetailActivity.class)).setup().pause();
        Map<String, String> hit = UTAnalytics.getInstance().getDefaultTracker().getSentHits().stream()
                .filter(h -> "2001".equals(h.get("EVENTID")) && push.equals(h.get("open_url"))).findFirst().orElse(null);
        assertNotNull(hit);
        assertEquals("push", hit.get("open_type"));
    }
}
