package floor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.alibaba.arch.Status;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.currency.CurrencyManager;
import app.data.resource.NetworkState;
import app.feature.floor.Floor;
import floor.cache.FloorCacheManager;
import floor.dinamicx.ext.CacheTimeStore;
import floor.pelrito.ext.FloorConfig;
import floor.pelrito.ext.FloorExtEngine;
import floor.source.FloorDataSource;
import floor.source.JsonCallback;
import floor.source.JsonCallbackSource;

/** Floor data with cache and recovery: cached JSON first, then the network answer; the cache per business and currency. */
@RunWith(RobolectricTestRunner.class)
public class FloorDataSourceTest {

    /**
     * Records every emitted value for the rest of the test; the observer is never removed.
     */
    private static <T> List<T> observe(LiveData<T> data) {
        List<T> seen = new ArrayList<>();
        data.observeForever(seen::add);
        return seen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCachedFloorsThenTheNetworkAnswer() {
        FloorExtEngine engine = new FloorExtEngine(new FloorConfig.Builder("home").setEnableCache(true).build());
        // The cache entry is stored before the source exists, so the first load can find it.
        engine.updateDbCache(FloorTestData.page("Cached dress"));
        // the provider hands out its last processed response; the cached one until the network answers
        engine.startWithData(FloorTestData.page("Cached dress"));
        List<JsonCallback> pending = new ArrayList<>();
        FloorDataSource source = new FloorDataSource(engine);
        source.setListener(pending::add);

        List<List<? extends Floor>> body = observe(source.getResultLiveData());
        List<NetworkState> states = observe(source.getState());
        List<List<? extends Floor>> header = observe(source.getHeaderLiveData());
        idle();
        // Only the latest emission is checked; earlier values may be empty.
        assertEquals("pelrito$grid", body.get(body.size() - 1).get(0).getFloorName());
        assertEquals("Cached dress", ((floor.parse.UltronFloorViewModel) body.get(body.size() - 1).get(0))
                .getData().getFields().getJSONArray("items").getJSONObject(0).getString("title"));
        // The cached floors show while the single request is still unanswered.
        assertEquals(1, pending.size());

        pending.get(0).onSuccess(FloorTestData.page("Fresh dress"));
        idle();
        assertEquals("Fresh dress", ((floor.parse.UltronFloorViewModel) body.get(body.size() - 1).get(0))
                .getData().getFields().getJSONArray("items").getJSONObject(0).getString("title"));
        assertEquals(Status.SUCCESS, states.get(states.size() - 1).getStatus());
        // header and footer reach their own streams
        assertEquals(1, header.get(header.size() - 1).size());
    }

    @Test
    public void aFailedOrInvalidAnswerIsAnErrorState() {
        FloorExtEngine engine = new FloorExtEngine(new FloorConfig.Builder("cart").build());
        FloorDataSource source = new FloorDataSource(engine);
        List<JsonCallback> pending = new ArrayList<>();
        source.setListener(pending::add);
        List<NetworkState> states = observe(source.getState());
        source.refresh();
        // The exception's message becomes the state's msg.
        pending.get(pending.size() - 1).onError(new RuntimeException("offline"));
        idle();
        assertEquals(Status.ERROR, states.get(states.size() - 1).getStatus());
        assertEquals("offline", states.get(states.size() - 1).getMsg());

        source.refresh();
        // An answer without data is an error even when delivered through onSuccess.
        pending.get(pending.size() - 1).onSuccess(new JSONObject());
        idle();
        assertTrue(states.get(states.size() - 1).isError());
    }

    @Test
    public void cacheIsKeptPerBusinessAndCurrencyAndExpires() throws Exception {
        // The key joins business, "dx_ext_floor_cache" and currency; with USD it is
        // "homedx_ext_floor_cacheUSD".
        String usd = FloorCacheManager.INSTANCE.buildCacheKey("home");
        assertEquals("homedx_ext_floor_cache" + CurrencyManager.getInstance().getAppCurrencyCode(), usd);
        new FloorCacheManager.SaveCacheTask(usd, "home", FloorTestData.page("Kept")).run(() -> false);
        assertNotNull(FloorCacheManager.INSTANCE.getCachedData("home", usd, TimeUnit.DAYS.toMillis(5)));
        // The same key under another business gives null, so the business is checked beyond the
        // key.
        assertNull(FloorCacheManager.INSTANCE.getCachedData("cart", usd, TimeUnit.DAYS.toMillis(5)));

        // each key keeps its own time: an old entry elsewhere does not expire this one
        CacheTimeStore.INSTANCE.setCacheTime("other", 1L);
        assertNotNull(FloorCacheManager.INSTANCE.getCachedData("home", usd, TimeUnit.DAYS.toMillis(5)));
        // An entry 6 days old is past the 5-day maximum age.
        CacheTimeStore.INSTANCE.setCacheTime(usd, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6));
        assertNull(FloorCacheManager.INSTANCE.getCachedData("home", usd, TimeUnit.DAYS.toMillis(5)));
    }
}
