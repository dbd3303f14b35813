package share;

import android.content.Intent;

import com.bralelix.module.share.ui.AEQRCodeActivity;
import com.bralelix.module.share.ui.AEShareV2Activity;
import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static share.ShareTestEnv.LINK;
import static share.ShareTestEnv.idle;
import static share.ShareTestEnv.openLink;
import static share.ShareTestEnv.panel;
import static share.ShareTestEnv.start;
import static share.ShareTestEnv.tap;
import static share.ShareTestEnv.texts;

/**
 * Share panel: the app's share link, opened from the main screen, shows the server's benefits
 * banner and the country's channels (only the installed apps, then copy, QR code, SMS and More);
 * each channel shares the link its own way, and More lists every installed app that takes it; a link
 * that names a channel shares there once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class SharePanelTest {
    /**
     * The main screen every test opens its links from, rebuilt before each test with only WhatsApp
     * installed.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // a messaging app that takes shared texts is installed; Facebook is not
        main = start("com.whatsapp", "com.whatsapp.ContactPicker", "WhatsApp", "text/plain");
    }

    @Test
    public void panelShowsTheBannerAndInstalledChannelsAndEachChannelShares() throws Exception {
        // Every channel below is read off this panel, whose texts include the server's banner
        // title and subtitle.
        AEShareV2Activity activity = openLink(main, LINK);
        List<String> texts = texts(panel(activity), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Share and save"));
        assertTrue(texts.toString(), texts.contains("A welcome deal for each friend"));
        // Only presence is checked here, not the order of the channels.
        for (String channel : new String[]{"WhatsApp", "Copy link", "QR code", "SMS", "More"}) {
            assertTrue(channel + " in " + texts, texts.contains(channel));
        }
        // Only WhatsApp's send target is registered in setUp, so a channel for an app that is not
        // installed must not be listed.
        assertFalse("Facebook is not installed", texts.contains("Facebook"));

        // The WhatsApp channel sends to its package directly instead of going through a chooser.
        Intent whatsApp = tap(activity, "WhatsApp");
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT), whatsApp.getStringExtra(Intent.EXTRA_TEXT).contains("/item/1001.html"));

        // Each channel gets a panel of its own, so the started-activity queue holds only that
        // tap's intent.
        Intent sms = tap(openLink(main, LINK), "SMS");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // SMS has no recipient, only the bare "smsto:" scheme, and carries the link in "sms_body"
        // instead of EXTRA_TEXT.
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("/item/1001.html"));

        Intent qr = tap(openLink(main, LINK), "QR code");
        assertEquals(AEQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        // The QR page is built from the started intent to show that it gets the link's decoded
        // title.
        AEQRCodeActivity qrPage = Robolectric.buildActivity(AEQRCodeActivity.class, qr).setup().get();
        assertTrue(texts(qrPage.getWindow().getDecorView(), new ArrayList<>()).contains("Summer Floral Dress"));
        assertTrue(qr.getStringExtra("source_url"), qr.getStringExtra("source_url").contains("/item/1001.html"));

        // More opens a second panel with every installed app that takes the link
        Intent more = tap(openLink(main, LINK), "More");
        // More starts the share activity again rather than the system chooser.
        assertEquals(AEShareV2Activity.class.getName(), more.getComponent().getClassName());
        AEShareV2Activity all = Robolectric.buildActivity(AEShareV2Activity.class, more).setup().get();
        // As in openLink, the second panel is only read after the looper has run.
        idle();
        assertTrue(texts(panel(all), new ArrayList<>()).contains("WhatsApp"));
    }

    @Test
    public void aGuestsRefusedShareSaysWhy() throws Exception {
        // the server refuses a guest's share content request (it needs a session)
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setUp signed a user in, so the session is cleared here to make this screen a guest's.
        GdmNetConfig.logout(RuntimeEnvironment.getApplication());
        AEShareV2Activity panel = openLink(guest, LINK);
        // Clearing earlier starts and toasts leaves only what the SMS tap causes.
        shadowOf(panel).clearNextStartedActivities();
        ShadowToast.reset();
        Intent login = tap(panel, "SMS");
        // the server's reason, then the copy fallback's; the login page opens
        assertTrue(ShadowToast.showedToast("Session expired"));
        assertEquals("Copy failed", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aLinkNamingAChannelSharesOnce() throws Exception {
        // VK is not installed: one tap on the link, with or without an image, opens VK's share page once
        for (String extra : new String[]{"", "&imageUrl=https%3A%2F%2Fwww.shop.example%2Fimg%2F1001.jpg"}) {
            // Cleared on each pass so that the null check below counts only this pass's starts.
            shadowOf(main).clearNextStartedActivities();
            Nav.from(main).toUri(LINK + "&channel=Vkontakte" + extra);
            idle();
            Intent vk = shadowOf(main).getNextStartedActivity();
            assertTrue(extra, vk != null && vk.getDataString().startsWith("http://vk.com/share.php"));
            // A second start would show here, so null proves VK's page opened exactly once.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
