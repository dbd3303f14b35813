package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alibaba.aliexpress.painter.widget.RemoteImageView;
import com.bralelix.component.performance.DeviceEvaluateManager;
import com.bralelix.framework.init.image.OkHttpClient3Factory;
import com.bralelix.imagestrategy.util.AEImageUrlStrategy;
import com.welteria.welteria.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import app.image.base.ImageManager;
import app.image.dns.DnsCacheManager;
import app.launch.init.PainterListenerTask;
import h.d.g.n.network.DnsResolver;
import image.glide.engine.GlideImageLoaderEngine;
import server.ImageFiles;
import server.ServerStandIn;

/** The launcher tasks "Painter" and "PainterListener" start the image loader as the app boots. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PainterStartTest {

    @After
    public void tearDown() throws Exception {
        Painters.reset();
    }

    @Test
    public void startSetsUpTheImageLoader() {
        // The launcher tasks ran when the application started; nothing in this test sets up the
        // loader.
        RuntimeEnvironment.getApplication();
        ImageManager manager = ImageManager.requireInstance();
        assertTrue(manager.getImageLoader() instanceof GlideImageLoaderEngine);
        assertTrue(manager.getCallFactory() instanceof OkHttpClient3Factory);
        assertEquals(R.drawable.ic_painter_default_and_error, ImageManager.getPlaceholderRes());
        assertEquals(R.drawable.ic_painter_default_and_error, ImageManager.getErrorRes());
        assertTrue(manager.statsListener instanceof PainterListenerTask.PainterMonitorCallback);
        assertEquals("static-cdn.shop.example", AEImageUrlStrategy.getInstance().defaultHost);
        DnsCacheManager dns = DnsCacheManager.getInstance();
        assertTrue(dns.httpDnsRemote instanceof DnsResolver);
        assertTrue(dns.httpDnsAvailable);
        // Local lookup comes first and HTTP-DNS is only the fallback, as DnsCacheManagerTest
        // checks.
        assertFalse(dns.preferHttpDns);
        // devices above level 0 load without transitions
        assertEquals(DeviceEvaluateManager.INSTANCE.getDeviceLevel() != 0,
                ((GlideImageLoaderEngine) manager.getImageLoader()).cacheReady);
    }

    @Test
    public void remoteImageViewShowsPlaceholderThenServedImage() throws Exception {
        RuntimeEnvironment.getApplication();
        ServerStandIn.get().start();
        RemoteImageView view = Painters.attach();
        view.load(ServerStandIn.get().url("/img/p1001.jpg"));
        // Read right after load, before the main looper runs, so this is the placeholder.
        Drawable placeholder = view.getDrawable();
        assertNotNull("placeholder while loading", placeholder);
        assertEquals(R.drawable.ic_painter_default_and_error, org.robolectric.Shadows.shadowOf(placeholder).getCreatedFromResId());
        // Identity check: wait until a different drawable replaces the placeholder.
        assertTrue(Painters.waitUntil(() -> view.getDrawable() != placeholder));
        Drawable shown = view.getDrawable();
        assertTrue("image drawable: " + shown, shown instanceof BitmapDrawable);
        // the stand-in's 64 x 64 picture of the file name
        assertEquals(64, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(0xff000000 | ImageFiles.colorOf("p1001.jpg"), ((BitmapDrawable) shown).getBitmap().getPixel(5, 5));
    }
}
