package app.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.NetworkOnMainThreadException;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.image.base.ImageManager;
import app.image.dns.DnsCacheManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DnsCacheManagerTest {
    final AtomicInteger httpDnsCalls = new AtomicInteger();
    InetAddress edge;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication();
        // A fresh instance per test, so the cache and httpDnsAvailable do not carry over between
        // tests.
        DnsCacheManager.instance = new DnsCacheManager();
        // getByAddress does no lookup. It only pairs the host name with the loopback address.
        edge = InetAddress.getByAddress("img.cdn.example", new byte[]{127, 0, 0, 1});
        // stands for the HTTP-DNS answer of the server (dnslookup.listAkamaiEdgeIp)
        DnsCacheManager.getInstance().setHttpDnsRemote(host -> {
            // Counting calls lets the test prove that the repeat lookup came from the cache.
            httpDnsCalls.incrementAndGet();
            return Collections.singletonList(edge);
        });
    }

    @After
    public void tearDown() throws Exception {
        Painters.reset();
    }

    /**
     * Lookups run on a worker thread because on the main thread they throw
     * NetworkOnMainThreadException, as the last test shows.
     */
    static <T> T offMain(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void localLookupThenHttpDnsThenCache() throws Exception {
        DnsCacheManager dns = DnsCacheManager.getInstance();
        // any host but the image CDN host: local lookup only
        InetAddress[] local = offMain(() -> dns.getAddresses("localhost"));
        assertTrue(local.length > 0 && local[0].isLoopbackAddress());

        // the CDN host without HTTP-DNS: the failed local lookup is the answer
        assertNull(offMain(() -> dns.getAddresses("img.cdn.example")));
        assertEquals(0, httpDnsCalls.get());

        // with HTTP-DNS available the failed local lookup falls back to it, and later lookups
        // come from its cache
        dns.httpDnsAvailable = true;
        assertArrayEquals(new InetAddress[]{edge}, offMain(() -> dns.getAddresses("img.cdn.example")));
        assertTrue(dns.isLookupFallback());
        assertArrayEquals(new InetAddress[]{edge}, offMain(() -> dns.getAddresses("img.cdn.example")));
        // One remote call for two lookups: the second answer came from the cache.
        assertEquals(1, httpDnsCalls.get());
    }

    @Test(expected = NetworkOnMainThreadException.class)
    public void lookupOnMainThreadIsRefused() {
        // The test thread is the main thread under Robolectric, so this direct call is refused.
        DnsCacheManager.getInstance().getAddresses("localhost");
    }
}
