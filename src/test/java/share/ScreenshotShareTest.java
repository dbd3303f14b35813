package share;

import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static share.ShareTestEnv.LINK;
import static share.ShareTestEnv.idle;
import static share.ShareTestEnv.start;

/**
 * Screenshot share: a share link with _needScreenShot=true saves a picture of the screen (a JPEG in
 * the external cache) for the upload that comes before the panel. The upload itself goes to the
 * fixed upload host of UploadPhotoRequest, which no run here reaches, so the panel does not follow.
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
    public void screenshotLinkSavesThePictureOfTheScreen() throws Exception {
        // the device's storage is there
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(main).clearNextStartedActivities();
        Nav.from(main).toUri(LINK + "&_needScreenShot=true");
        idle();
        java.io.File[] shots = RuntimeEnvironment.getApplication().getExternalCacheDir().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertNotNull(shots);
        assertEquals(1, shots.length);
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(shots[0].getPath(), bounds);
        assertEquals(main.getWindow().getDecorView().getWidth(), bounds.outWidth);
    }
}
