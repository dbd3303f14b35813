package share;

import android.content.Intent;

import com.bralelix.module.share.ui.AEShareV2Activity;
import com.bralelix.shell.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static share.ShareTestEnv.LINK;
import static share.ShareTestEnv.openLink;
import static share.ShareTestEnv.start;
import static share.ShareTestEnv.tap;

/**
 * Content share: a share link with an image asks the server for the channel's share content, then
 * downloads the image and hands the app the picture file (through the share file provider) with
 * the server's text and link; the product page's share sends its picture as the image and its
 * subtitle as the text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ContentShareTest {
    /**
     * A regex for the MIME type, so any image subtype passes.
     */
    private static final String IMAGE_TYPES = "image/.*";

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // a photo app is installed
        main = start("com.instagram.android", "com.instagram.share.handleractivity.ShareHandlerActivity", "Instagram", "image/png");
    }

    @Test
    public void productPageSharesItsPictureWithItsTextApart() throws Exception {
        android.app.Activity page = org.robolectric.Robolectric.buildActivity(com.pelbetra.detail.ProductDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://www.storefront.example/item/1001.html"))).setup().get();
        ShareTestEnv.idle();
        // The share button starts the share panel, which is built below from the page's next
        // started intent.
        page.findViewById(com.welteria.welteria.R.id.detail_tv_share).performClick();
        ShareTestEnv.idle();
        AEShareV2Activity panel = org.robolectric.Robolectric.buildActivity(AEShareV2Activity.class,
                org.robolectric.Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        ShareTestEnv.idle();
        // tap returns the intent handed to the app; null would mean nothing was handed over.
        assertNotNull(tap(panel, "Instagram"));
        // reduce((a, b) -> b) takes the last share-content request, the one this tap sent; get()
        // throws if there is none.
        server.ApiRequest content = ServerStandIn.get().received().stream()
                .filter(r -> "mtop.aliexpress.social.share.gb.content.get".equals(r.api)).reduce((a, b) -> b).get();
        // the subtitle goes as the text, the product's picture as the image
        assertEquals("Summer Floral Dress for USD 19.99", content.param("content"));
        // imageList is a JSON array whose slashes may come escaped as "\/", so they are undone
        // before comparing.
        assertEquals("[\"" + ServerStandIn.get().url("/img/p1001.jpg") + "\"]", content.param("imageList").replace("\\/", "/"));
    }

    @Test
    public void appGetsTheDownloadedImageWithTheServersLink() throws Exception {
        // The image URL is encoded as one query value so that its own "/" and ":" stay inside the
        // parameter.
        Intent shared = tap(openLink(main, LINK + "&imageList=" + android.net.Uri.encode(ServerStandIn.get().url("/img/p1001.jpg"))), "Instagram");
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.instagram.android", shared.getComponent().getPackageName());
        assertTrue(shared.getType(), shared.getType().matches(IMAGE_TYPES));
        // the server's link for this channel, with the server's text
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Summer Floral Dress") && text.contains("shareChannel=sns_Instagram"));
        android.net.Uri image = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is handed over through the share file provider's authority rather than as a
        // file path.
        assertEquals("com.welteria.welteria.share.fileprovider", image.getAuthority());
        // the downloaded picture: the server's PNG
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getExternalCacheDir(),
                image.getPath().substring("/share_external_cache/".length()));
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            // A PNG file starts with byte 0x89 followed by ASCII "PNG"; bytes 1 to 3 of the first
            // four are checked.
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        }
    }
}
