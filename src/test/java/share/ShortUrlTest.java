package share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.bralelix.module.share.ui.AEShareV2Activity;
import com.bralelix.shell.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import server.ApiRequest;
import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static share.ShareTestEnv.LINK;
import static share.ShareTestEnv.idle;
import static share.ShareTestEnv.openLink;
import static share.ShareTestEnv.start;
import static share.ShareTestEnv.tap;

/**
 * Short URL: a share link of the app's own list flow (useCustomType other than 2) opens the panel
 * with the server's link (the content request carries the link's images); a channel asks the
 * server for the short link of it and shares that; the
 * short link is cached, so the next channel shares it without asking again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ShortUrlTest {
    private static final String LIST_LINK = LINK + "&useCustomType=1&imageList="
            + "https%3A%2F%2Fimg.cdn.example%2Fa.jpg%2Chttps%3A%2F%2Fimg.cdn.example%2Fb.jpg";

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // a messaging app that takes shared texts is installed
        main = start("com.whatsapp", "com.whatsapp.ContactPicker", "WhatsApp", "text/plain");
    }

    /**
     * Counts every short-key request the server has received since start, across both panels of
     * the test.
     */
    private static List<ApiRequest> shortKeyRequests() {
        return ServerStandIn.get().received().stream()
                .filter(r -> "mtop.aliexpress.traffic.shortkey.wireless.get".equals(r.api)).collect(Collectors.toList());
    }

    @Test
    public void channelSharesTheShortLinkAndTheNextOneUsesTheCachedLink() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        tap(openLink(main, LIST_LINK), "Copy link");
        // The copy lands only after the short-link reply, so this polls up to 50 idle rounds of
        // about 3 s looper time each.
        for (int i = 0; i < 50 && !clipboard.hasPrimaryClip(); i++) {
            idle();
        }
        assertTrue("the link is copied", clipboard.hasPrimaryClip());
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("Summer Floral Dress") && copied.contains("https://s.shop.example/"));
        // asked for the server's link of the list flow
        assertEquals(1, shortKeyRequests().size());
        String target = shortKeyRequests().get(0).param("targetUrl");
        // The target is the item link, and it carries the shareChannel=sns_More parameter.
        assertTrue(target, target.contains("/item/1001.html") && target.contains("shareChannel=sns_More"));
        // the link's images went with the content request
        ApiRequest content = ServerStandIn.get().received().stream()
                .filter(r -> "mtop.aliexpress.social.share.gb.content.get".equals(r.api)).findFirst().get();
        // Slashes may arrive JSON-escaped as "\/", so they are unescaped before comparing.
        assertEquals("[\"https://img.cdn.example/a.jpg\",\"https://img.cdn.example/b.jpg\"]", content.param("imageList").replace("\\/", "/"));

        // A second panel from the same link: its channel must use the short link cached by the
        // first.
        AEShareV2Activity panel = openLink(main, LIST_LINK);
        Intent whatsApp = tap(panel, "WhatsApp");
        // The start can come after tap's own idle, so the panel's queue is polled until it shows
        // up.
        for (int i = 0; i < 50 && whatsApp == null; i++) {
            idle();
            whatsApp = org.robolectric.Shadows.shadowOf(panel).getNextStartedActivity();
        }
        assertNotNull("WhatsApp gets the link", whatsApp);
        // The short link is the copied text from its host onwards.
        String shortLink = copied.substring(copied.indexOf("https://s.shop.example/"));
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT), whatsApp.getStringExtra(Intent.EXTRA_TEXT).contains(shortLink));
        // Still one request: the second channel took the cached link.
        assertEquals("the cached link is not asked again", 1, shortKeyRequests().size());
    }
}
