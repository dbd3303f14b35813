package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.aliexpress.featuremanager.FeatureManager;
import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;
import com.welteria.module.webview.SimpleWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Router setup and opening a url: the Nav task configures the router at start; a url then goes
 * through the interceptors, the navigation service, the app's intent filters and the web page.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * Drains what MainActivity started on its own, so each assertion sees only what Nav starts.
     */
    private static MainActivity from() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the main screen started on its own
        }
        return activity;
    }

    @Test
    public void startTaskSetsTheWebPageAndRegistersTheWebCoreFeature() {
        Application app = RuntimeEnvironment.getApplication();
        // Both are set by the start task at application start, before any activity exists.
        assertEquals(SimpleWebViewActivity.class, Nav.getDefaultWebActivity());
        assertEquals("Web engine", FeatureManager.getInstance(app).getFeature("ucSo").getTitle());
    }

    @Test
    public void urlGoesToItsActivityOrTheWebPageAndSystemSchemesToTheSystem() {
        MainActivity activity = from();
        ShadowActivity main = shadowOf(activity);
        Intent intent;

        // a shop page that no activity's filter names
        assertTrue(Nav.from(activity).toUri("https://www.shop.example/help/faq.html?id=7"));
        intent = main.getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), intent.getComponent().getClassName());
        Uri data = intent.getData();
        assertEquals("/help/faq.html", data.getPath());
        // Nav tags urls it opens in the web page with fromInnerNav=true.
        assertEquals("true", data.getQueryParameter("fromInnerNav"));

        assertTrue(Nav.from(activity).toUri("https://www.shop.example/home.htm"));
        intent = main.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TOP returns to the existing MainActivity and closes the screens above it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        assertTrue(Nav.from(activity).toUri("tel:10086"));
        intent = main.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());
        // No component: the tel: link is left for the system to resolve.
        assertNull(intent.getComponent());
        // Each toUri call starts exactly one activity.
        assertNull(main.getNextStartedActivity());
    }

    @Test
    public void unknownSchemeWithNoActivityIsNotOpened() {
        MainActivity activity = from();
        ShadowActivity main = shadowOf(activity);
        // An unknown scheme with no matching activity returns false and starts nothing.
        assertFalse(Nav.from(activity).toUri("unknownscheme://page"));
        assertNull(main.getNextStartedActivity());
        // An empty url returns false as well, without throwing.
        assertFalse(Nav.from(activity).toUri(""));
        assertNotNull(activity);
    }
}
