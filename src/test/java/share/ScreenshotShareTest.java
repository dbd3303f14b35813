package share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;


import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screenshot share: a share link with _needScreenShot=true saves a picture of the screen (a JPEG in
 * the external cache) for the upload that comes before the panel. The upload itself goes to the
 * fixed upload host of UploadPhotoRequest, which no run here reaches, so the panel does not follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ScreenshotShareTest {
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
