package app.network;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.media.cache.MediaCache;
import app.share.callback.ShareCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Media download for sharing: files in the external cache, url -> path remembered; a failed download gives no path. */
@RunWith(RobolectricTestRunner.class)
public class MediaCacheTest {
    private String url;

    @Before
    public void setUp() {
        url = NetTestEnv.setUp();
    }

    @Test
    public void downloadsEachUrlOnceAndReusesTheFile() throws Exception {
        // Of the four urls, the empty one and the /missing one give no path, so two files are
        // expected.
        List<String> urls = Arrays.asList(url + "/img/p1001.jpg", "", url + "/missing/p1002.jpg", url + "/img/p1003.jpg");
        AtomicReference<List<String>> got = new AtomicReference<>();
        ShareCallback<List<String>> callback = new ShareCallback<List<String>>() {
            public void onEvent(String eventName, String path) {
            }

            public void onSuccess(List<String> response) {
                got.set(response);
            }
        };
        MediaCache.getInstance().downloadMedia(urls, callback);
        NetTestEnv.await(() -> got.get() != null);
        List<String> first = got.get();
        assertEquals(2, first.size());
        for (String path : first) {
            File f = new File(path);
            assertTrue(path, f.length() > 0);
            // The downloads land in a ShopMedia folder.
            assertEquals("ShopMedia", f.getParentFile().getName());
        }
        // The reference is cleared so the second await waits for the new callback, not the first
        // list.
        got.set(null);
        MediaCache.getInstance().downloadMedia(urls, callback);
        NetTestEnv.await(() -> got.get() != null);
        // The second call returns the same paths, so the url-to-path map reused the files.
        assertEquals(first, got.get());
    }
}
