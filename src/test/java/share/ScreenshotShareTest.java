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

import server.ApiRequest;
import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static share.ShareTestEnv.LINK;
import static share.ShareTestEnv.idle;
import static share.ShareTestEnv.start;

/**
 * Screenshot share: a share link with _needScreenShot=true (here from outside, through the see-through
 * link dispatcher) saves a picture of the screen below (a JPEG in
 * the external cache), uploads it to the environment config's server under the image-rule scene,
 * and once the picture passes the rule opens the share panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ScreenshotShareTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // a messaging app that takes shared texts is installed; Facebook is not
        main = start("com.whatsapp", "com.whatsapp.ContactPicker", "WhatsApp", "text/plain");
    }

    @Test
    public void screenshotLinkUploadsThePictureOfTheScreenThenOpensThePanel() throws Exception {
        // the device's storage is there
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Clears activities started during setUp, so the first one taken below is the panel.
        shadowOf(main).clearNextStartedActivities();
        // the link comes from outside: Android opens the see-through dispatcher over the main screen
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("shopapp://goto?target_url="
                + android.net.Uri.encode(LINK + "&_needScreenShot=true"))).setPackage(main.getPackageName());
        // Resolves the dispatcher through the app's own intent filters, the way Android would,
        // without naming its class.
        String dispatcher = main.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        org.robolectric.Robolectric.buildActivity(Class.forName(dispatcher).asSubclass(android.app.Activity.class), link).setup();
        idle();
        // Exactly one JPEG is in the external cache. listFiles returns null if the directory
        // cannot be listed, which the next assert catches.
        java.io.File[] shots = RuntimeEnvironment.getApplication().getExternalCacheDir().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertNotNull(shots);
        assertEquals(1, shots.length);
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        // Reads only the picture's size without decoding its pixels.
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(shots[0].getPath(), bounds);
        // A picture as wide as the main screen's window shows the whole screen was captured.
        assertEquals(main.getWindow().getDecorView().getWidth(), bounds.outWidth);
        // the picture goes up under the image-rule scene, then the panel opens (up to ~30 s)
        Intent started = shadowOf(main).getNextStartedActivity();
        for (int i = 0; i < 50 && started == null; i++) {
            idle();
            started = shadowOf(main).getNextStartedActivity();
        }
        // The first upload request received; get() throws if there was none.
        ApiRequest upload = ServerStandIn.get().received().stream().filter(r -> "mupload".equals(r.api)).findFirst().get();
        assertEquals("iTaoAppImageRule", upload.param("scene"));
        // The file parameter carries the MIME type after a '|'.
        assertTrue(upload.param("file"), upload.param("file").contains("|image/jpeg"));
        // Checked after the upload so that a missing upload is reported first.
        assertNotNull("the panel follows the upload", started);
        assertEquals(AEShareV2Activity.class.getName(), started.getComponent().getClassName());
    }
}
