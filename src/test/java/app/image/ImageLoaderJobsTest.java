package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.alibaba.aliexpress.painter.image.request.RequestParams;
import com.alibaba.aliexpress.painter.widget.RemoteImageView;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.common.tag.ImageTags;
import app.image.base.BaseTask;
import app.image.base.ImageManager;
import app.zenvoza.image.ZenvozaImageAdapter;
import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter;
import com.taobao.android.muise_sdk.adapter.MUSImageQuality;
import app.image.callback.StatsListener;
import com.ut.mini.UTAnalytics;
import com.alibaba.aliexpress.painter.util.ImageRateUtil;
import server.ImageFiles;
import server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderJobsTest {
    String base;
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        base = ServerStandIn.get().start();
    }

    @After
    public void tearDown() throws Exception {
        Painters.reset();
    }

    static RemoteImageView attach() {
        return Painters.attach();
    }

    static boolean waitUntil(Callable<Boolean> done) throws Exception {
        return Painters.waitUntil(done);
    }

    @Test
    public void failedLoadShowsErrorDrawable() throws Exception {
        RemoteImageView view = attach();
        Drawable error = app.getDrawable(android.R.drawable.ic_delete);
        view.setErrorDrawable(error);
        view.load(base + "/missing/p1.jpg");
        // Identity check: the view shows exactly the error drawable that was set.
        assertTrue(waitUntil(() -> view.getDrawable() == error));
        // The request stays recorded under the module's view tag id.
        assertNotNull(view.getTag(ImageTags.VIEW_TAG_ID));
    }

    @Test
    public void loadIntoTargetAndSaveToFile() throws Exception {
        Object[] got = new Object[1];
        boolean[] failed = new boolean[1];
        // A task ends in either setResource or onFail. The wait below ends on either, and the
        // assertion after it tells the two apart.
        BaseTask<Drawable> task = new BaseTask<Drawable>() {
            @Override
            public void setResource(Drawable resource) {
                got[0] = resource;
            }

            @Override
            public void onFail() {
                failed[0] = true;
            }
        };
        // The task needs a context before display.
        task.context = app;
        ImageManager.requireInstance().display(task, RequestParams.create().setUrl(base + "/img/p2002.png"));
        assertTrue(waitUntil(() -> got[0] != null || failed[0]));
        assertTrue(got[0] instanceof Drawable);

        File out = new File(app.getCacheDir(), "shared.png");
        // downloadImage runs on its own thread and is polled through the Future, so the test
        // thread stays free.
        Future<Boolean> saved = Executors.newSingleThreadExecutor().submit(
                () -> ImageManager.requireInstance().downloadImage(base + "/img/p2002.png", out));
        assertTrue(waitUntil(saved::isDone));
        assertTrue(saved.get());
        // The saved file equals the served bytes, so the image is stored as downloaded, not
        // re-encoded.
        assertTrue(Arrays.equals(ImageFiles.png("p2002.png"), Files.readAllBytes(out.toPath())));

        // A URL that fails three times leaves no file.
        File missing = new File(app.getCacheDir(), "missing.png");
        Future<Boolean> notSaved = Executors.newSingleThreadExecutor().submit(
                () -> ImageManager.requireInstance().downloadImage(base + "/nothing", missing));
        assertTrue(waitUntil(notSaved::isDone));
        assertFalse(notSaved.get());
        // Either outcome passes: no file at all, or an empty one.
        assertFalse(missing.exists() && missing.length() > 0);
    }

    @Test
    public void glideModuleCachesAndMemoryModes() throws Exception {
        Glide glide = Glide.get(app);
        // PainterGlideModule: 2 MB bitmap pool.
        assertEquals(2 * 1024 * 1024, glide.getBitmapPool().getMaxSize());
        // Low-memory devices (PainterTask: setMaxRetries(1)) switch Glide to the LOW category.
        ImageManager.requireInstance().setMaxRetries(1);
        // The LOW category halves the pool to 1 MB.
        assertEquals(1024 * 1024, glide.getBitmapPool().getMaxSize());
        // Zero retries switches back to the normal 2 MB pool.
        ImageManager.requireInstance().setMaxRetries(0);
        assertEquals(2 * 1024 * 1024, glide.getBitmapPool().getMaxSize());
    }

    @Test
    public void loadsAreReportedToTheStatsListener() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        ImageManager.requireInstance().setStatsListener(new StatsListener() {
            @Override
            public void onStatEvent(String name, Map<String, String> properties) {
                events.add(name);
            }

            @Override
            public void reportCustomStat(String category, String name, Map<String, String> properties, Map<String, String> metrics) {
                events.add(category + "/" + name);
            }
        });
        // forceHit is static state; the finally clears it even when an assertion fails, so later
        // tests are unaffected.
        ImageRateUtil.forceHit = true;
        try {
            RemoteImageView view = attach();
            view.load(base + "/img/p4004.jpg");
            assertTrue(waitUntil(() -> events.contains("IMAGE_LOAD_RT")));
            // Using the event list as the message shows what was recorded when the check fails.
            assertTrue(events.toString(), events.contains("painter/image_load_hit"));
            view.load(base + "/missing/p4005.jpg");
            assertTrue(waitUntil(() -> events.contains("IMAGE_DOWNLOAD_ERR")));
        } finally {
            ImageRateUtil.forceHit = false;
        }
    }

    /**
     * A muise image target that records its tag and image. It reports 50 x 50 unless a test
     * changes the size.
     */
    static class Cell implements IMUSImageAdapter.ImageTarget {
        Object tag;
        Drawable image;
        int width = 50, height = 50;

        public Object getTag() { return tag; }
        public void setTag(Object tag) { this.tag = tag; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }
        public void setImage(Drawable drawable) { image = drawable; }
        public void loadImageFail() { }
    }

    @Test
    public void muiseCellsGetTheirImageUnlessCancelled() throws Exception {
        ZenvozaImageAdapter adapter = new ZenvozaImageAdapter();
        Cell shown = new Cell();
        adapter.onLoadImage(app, base + "/img/p1003.jpg", shown, MUSImageQuality.AUTO);
        Cell cancelled = new Cell();
        adapter.onLoadImage(app, base + "/img/p1004.jpg", cancelled, MUSImageQuality.AUTO);
        // The cancel comes right after the load starts; the cancelled cell must end with its tag
        // cleared and no image.
        adapter.onCancelImage(base + "/img/p1004.jpg", cancelled);
        assertTrue(waitUntil(() -> shown.image != null));
        assertNull(cancelled.tag);
        assertNull(cancelled.image);
    }

    /** The URL that the start's tracker recorded for a failed load of the image (CDN hosts resolve nowhere here). */
    static String fetched(String image) throws Exception {
        // Scans every sent hit on each poll and keeps the URL of the last failed load whose url
        // field names the image.
        String[] url = new String[1];
        assertTrue(waitUntil(() -> {
            for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
                if (hit.toString().contains("IMAGE_DOWNLOAD_ERR") && String.valueOf(hit.get("url")).contains(image)) {
                    url[0] = hit.get("url");
                }
            }
            return url[0] != null;
        }));
        return url[0];
    }

    @Test
    public void imagesAreFetchedAtTheStrategysUrlAndDecodedAtTheTargetsSize() throws Exception {
        // a 100 x 100 view: the CDN host becomes the default host, with a size, quality and WebP
        attach().load("https://ae01.cdn.example/kf/Sview.jpg");
        // The check asks for a 100 x 100 load at the default host, with a size, a quality and a
        // ".webp" suffix; digits vary with the screen.
        assertTrue(fetched("Sview"), fetched("Sview").matches("https://static-cdn\\.shop\\.example/kf/Sview\\.jpg_\\d+x\\d+q\\d+\\.jpg_\\.webp"));
        // a muise cell of 16 x 8 px gets a 64 x 32 picture scaled to cover 16 x 8, not a transposed 8 x 16
        File wide = new File(app.getCacheDir(), "wide.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(wide)) {
            android.graphics.Bitmap.createBitmap(64, 32, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Cell cell = new Cell();
        cell.width = 16;
        cell.height = 8;
        // A local file path is loaded directly, so no URL strategy is involved.
        new ZenvozaImageAdapter().onLoadImage(app, wide.getPath(), cell, MUSImageQuality.AUTO);
        assertTrue(waitUntil(() -> cell.image != null));
        // 64 x 32 scaled by 1/4 covers 16 x 8 exactly; a transposed target would give 8 x 16 and
        // fail here.
        assertEquals(16, cell.image.getIntrinsicWidth());
        assertEquals(8, cell.image.getIntrinsicHeight());
    }

    @Test(expected = IllegalStateException.class)
    public void requireInstanceBeforeInitFails() {
        // With the static cleared, requireInstance throws instead of returning null.
        ImageManager.instance = null;
        ImageManager.requireInstance();
    }
}
