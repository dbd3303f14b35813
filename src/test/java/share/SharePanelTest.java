package share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.module.share.ui.AEQRCodeActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share panel: the app's share link, opened from the main screen, shows the server's benefits
 * banner and the country's channels (only the installed apps, then copy, QR code, SMS and More);
 * each channel shares the link its own way, and More lists every installed app that takes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class SharePanelTest {
    private static final String LINK = "shopapp://app/share?title=Summer%20Floral%20Dress"
            + "&url=https%3A%2F%2Fwww.shop.example%2Fitem%2F1001.html&bizType=welteria_detail&spreadType=share";

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        ServerStandIn.get().start();
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20001", "sid-20001", "20001");
        // a messaging app that takes shared texts is installed; Facebook is not
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.whatsapp";
        app.activityInfo.name = "com.whatsapp.ContactPicker";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.whatsapp";
        app.nonLocalizedLabel = "WhatsApp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp"), app);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.whatsapp";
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
        Nav.from(main).toUri(LINK);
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
    public void panelShowsTheBannerAndInstalledChannelsAndEachChannelShares() throws Exception {
        AEShareV2Activity activity = openLink();
        List<String> texts = texts(panel(activity), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Share and save"));
        assertTrue(texts.toString(), texts.contains("A welcome deal for each friend"));
        for (String channel : new String[]{"WhatsApp", "Copy link", "QR code", "SMS", "More"}) {
            assertTrue(channel + " in " + texts, texts.contains(channel));
        }
        assertFalse("Facebook is not installed", texts.contains("Facebook"));

        Intent whatsApp = tap(activity, "WhatsApp");
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT), whatsApp.getStringExtra(Intent.EXTRA_TEXT).contains("/item/1001.html"));

        Intent sms = tap(openLink(), "SMS");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("/item/1001.html"));

        Intent qr = tap(openLink(), "QR code");
        assertEquals(AEQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        AEQRCodeActivity qrPage = Robolectric.buildActivity(AEQRCodeActivity.class, qr).setup().get();
        assertTrue(texts(qrPage.getWindow().getDecorView(), new ArrayList<>()).contains("Summer Floral Dress"));
        assertTrue(qr.getStringExtra("source_url"), qr.getStringExtra("source_url").contains("/item/1001.html"));

        // More opens a second panel with every installed app that takes the link
        Intent more = tap(openLink(), "More");
        assertEquals(AEShareV2Activity.class.getName(), more.getComponent().getClassName());
        AEShareV2Activity all = Robolectric.buildActivity(AEShareV2Activity.class, more).setup().get();
        idle();
        assertTrue(texts(panel(all), new ArrayList<>()).contains("WhatsApp"));
    }
}
