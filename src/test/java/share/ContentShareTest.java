package share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.module.share.ui.AEShareV2Activity;
import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Content share: a share link with an image asks the server for the channel's share content, then
 * downloads the image and hands the app the picture file (through the share file provider) with
 * the server's text and link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ContentShareTest {
    private static final String LINK = "shopapp://app/share?title=Summer%20Floral%20Dress"
            + "&url=https%3A%2F%2Fwww.shop.example%2Fitem%2F1001.html&bizType=welteria_detail&spreadType=share";
    private static final String IMAGE_TYPES = "image/.*";

    private MainActivity main;
    private String server;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.get().start();
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20001", "sid-20001", "20001");
        // a photo app is installed
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.instagram.android";
        app.activityInfo.name = "com.instagram.share.handleractivity.ShareHandlerActivity";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.instagram.android";
        app.nonLocalizedLabel = "Instagram";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android"), app);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.instagram.android";
        installed.applicationInfo = app.activityInfo.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View panel(AEShareV2Activity activity) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share"))
                .getDialog().getWindow().getDecorView();
    }

    /** Opens the share link from the main screen; returns the share activity that it starts. */
    private AEShareV2Activity openLink() throws Exception {
        shadowOf(main).clearNextStartedActivities();
        Nav.from(main).toUri(LINK + "&imageList=" + android.net.Uri.encode(server + "/img/p1001.jpg"));
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("the share link starts the panel", started);
        assertEquals(AEShareV2Activity.class.getName(), started.getComponent().getClassName());
        AEShareV2Activity activity = Robolectric.buildActivity(AEShareV2Activity.class, started).setup().get();
        idle();
        return activity;
    }

    /** Taps a channel of the panel; returns what it starts. */
    private static Intent tap(AEShareV2Activity activity, String channel) throws Exception {
        ((View) withText(panel(activity), channel).getParent()).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appGetsTheDownloadedImageWithTheServersLink() throws Exception {
        Intent shared = tap(openLink(), "Instagram");
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.instagram.android", shared.getComponent().getPackageName());
        assertTrue(shared.getType(), shared.getType().matches(IMAGE_TYPES));
        // the server's link for this channel, with the server's text
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Summer Floral Dress") && text.contains("shareChannel=sns_Instagram"));
        android.net.Uri image = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welteria.welteria.share.fileprovider", image.getAuthority());
        // the downloaded picture: the server's PNG
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getExternalCacheDir(),
                image.getPath().substring("/share_external_cache/".length()));
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        }
    }
}
