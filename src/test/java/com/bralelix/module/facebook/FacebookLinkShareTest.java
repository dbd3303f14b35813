package com.bralelix.module.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.module.facebook.activity.AEFacebookActivity;
import com.bralelix.module.facebook.model.LinkInfo;
import com.bralelix.module.share.ui.AEShareV2Activity;
import com.pelbetra.detail.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;

/**
 * Facebook link share: with the Facebook app installed, the share panel's Facebook entry hands the
 * link to the Facebook service, whose share screen shows it in the (stand-in) share dialog and
 * closes when the share is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class FacebookLinkShareTest {

    @Test
    public void panelsFacebookEntryOpensTheShareScreenWithTheLink() {
        // Start the server and switch to user 20001 before any page opens.
        ServerStandIn.get().start();
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20001", "sid-20001", "20001");
        // A package named com.facebook.katana is what makes the panel treat the Facebook app as
        // installed.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/item/1001.html"));
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, link).setup().get();
        idle();
        withText(page.getWindow().getDecorView(), "Share").performClick();
        idle();
        // Robolectric only records the started intent, so the panel is built by hand from it.
        AEShareV2Activity panel = Robolectric.buildActivity(AEShareV2Activity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        idle();
        // The panel's entries live in the dialog of the fragment tagged "share", a view tree apart
        // from the activity's.
        View sheet = ((DialogFragment) panel.getSupportFragmentManager().findFragmentByTag("share")).getDialog().getWindow().getDecorView();
        ((View) withText(sheet, "Facebook").getParent()).performClick();
        idle();

        Intent opened = shadowOf(panel).getNextStartedActivity();
        assertEquals(AEFacebookActivity.class.getName(), opened.getComponent().getClassName());
        // The link travels as a serializable LinkInfo under this extra key.
        LinkInfo info = (LinkInfo) opened.getSerializableExtra("com.bralelix.module.facebook.link_info");
        assertTrue(info.url, info.url.contains("/item/1001.html"));
        // no Facebook app answers here: the share is cancelled and the screen closes
        assertTrue(Robolectric.buildActivity(AEFacebookActivity.class, opened).setup().get().isFinishing());
    }

    /**
     * 40 rounds of 100 ms looper time, about 4 s in all, each with a 25 ms real sleep so work on
     * other threads can post its results. An interrupt ends the rounds early.
     */
    private static void idle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Depth-first; returns the first view whose text equals this exactly, or null when none does,
     * which callers dereference.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
