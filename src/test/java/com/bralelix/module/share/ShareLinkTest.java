package com.bralelix.module.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.module.share.ui.AEShareV2Activity;
import com.pelbetra.detail.ProductDetailActivity;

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

import static com.pelbetra.detail.ProductPageTest.idle;
import static com.pelbetra.detail.ProductPageTest.texts;
import static com.pelbetra.detail.SkuChoiceTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product title's share button opens the app's share link: the share service asks the server
 * for the link's share content and opens the share panel with the installed apps and the app's own
 * channels; copying the link puts it on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ShareLinkTest {

    @Before
    public void setUp() {
        // Start the server and switch to user 20001 before the page opens.
        ServerStandIn.get().start();
        GdmNetConfig.switchUser(RuntimeEnvironment.getApplication(), "20001", "sid-20001", "20001");
        // a messaging app stands in for the apps that take a shared text
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.whatsapp";
        app.activityInfo.name = "com.whatsapp.ContactPicker";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.whatsapp";
        app.nonLocalizedLabel = "WhatsApp";
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Resolving ACTION_SEND for text/plain is what lists the app on the panel.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, app);
        // It is also registered as an installed package, so package lookups find it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.whatsapp";
        installed.applicationInfo = app.activityInfo.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
    }

    /**
     * Opens the product page, taps Share and builds the panel from the recorded intent;
     * Robolectric does not start it.
     */
    private static AEShareV2Activity openPanel() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/item/1001.html"));
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        idle();
        withText(page.getWindow().getDecorView(), "Share").performClick();
        idle();
        Intent panelIntent = shadowOf(page).getNextStartedActivity();
        assertNotNull("the share panel starts", panelIntent);
        // The Share tap must start the panel and nothing else.
        assertEquals(AEShareV2Activity.class.getName(), panelIntent.getComponent().getClassName());

        AEShareV2Activity panel = Robolectric.buildActivity(AEShareV2Activity.class, panelIntent).setup().get();
        idle();
        return panel;
    }

    /**
     * The panel's entries live in the dialog of the fragment tagged "share".
     */
    private static View panelView(AEShareV2Activity panel) {
        return ((androidx.fragment.app.DialogFragment) panel.getSupportFragmentManager().findFragmentByTag("share")).getDialog().getWindow().getDecorView();
    }

    @Test
    public void titleShareOpensThePanelAndCopiesTheLink() throws Exception {
        AEShareV2Activity panel = openPanel();
        View root = panelView(panel);
        // texts fills and returns the list it is given.
        List<String> texts = texts(root, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("WhatsApp"));
        ((View) withText(root, "Copy link").getParent()).performClick();
        // Let the copy reach the clipboard.
        idle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("https://www.shop.example/item/1001.html"));
    }
}
