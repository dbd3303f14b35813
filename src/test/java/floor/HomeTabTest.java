package floor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralelix.shell.MainActivity;
import com.welteria.welteria.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.home.cache.HomeCache;
import app.home.cache.HomeCacheLoader;
import app.home.floor.HomeFloorFragment;
import app.launch.tasks.AppTaskProvider;
import server.ServerData;
import server.ServerStandIn;

/**
 * The home tab: the main screen opens on HomeFloorFragment, which shows the server's home floors
 * and reloads them on a pull; they are cached, and the next start shows the cached floors first.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** The server stand-in outlives a test (one per test class): its first notice is put back. */
    @After
    public void restoreTheNotice() {
        ServerStandIn.get().data.array("notices").getJSONObject(0).put("title", "Super Deals");
    }

    @Test
    public void mainScreenOpensOnTheHomeFloorsAndAPullReloadsThem() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof HomeFloorFragment);
        List<String> texts = new ArrayList<>();
        collect(page.getView(), texts);
        // the notice floor and a category banner (server/data.json)
        assertTrue(texts.toString(), texts.contains("Super Deals"));
        assertTrue(texts.toString(), texts.contains("Dresses"));

        // meanwhile the server's first notice changed; the user pulls the page down
        ServerStandIn.get().data.array("notices").getJSONObject(0).put("title", "Mega Deals");
        SwipeRefreshLayout refresh = find(page.getView(), SwipeRefreshLayout.class);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // the page reloads once the refresh indicator has shown for 1.5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        long end = System.currentTimeMillis() + 10000;
        while (!texts.contains("Mega Deals") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            texts.clear();
            collect(page.getView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("Mega Deals"));
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theNextStartShowsTheCachedHomeFloorsUntilTheServerAnswers() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // the shown floors are kept once their render is safe (5 s on)
        long end = System.currentTimeMillis() + 15000;
        while (!String.valueOf(HomeCacheLoader.INSTANCE.loadCache()).contains("Super Deals")
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(String.valueOf(HomeCacheLoader.INSTANCE.loadCache()).contains("Super Deals"));

        // the next start: its HomePreRequest task reads them ahead of the home tab
        new AppTaskProvider().provideTask("HomePreRequest").execute();
        end = System.currentTimeMillis() + 10000;
        while (!String.valueOf(HomeCache.Companion.getCache()).contains("Super Deals") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // meanwhile the server's first notice changed
        ServerData data = ServerStandIn.get().data;
        List<String> shown = new ArrayList<>();
        MainActivity next;
        synchronized (data) {
            // the server answers only once this block is left
            data.array("notices").getJSONObject(0).put("title", "Mega Deals");
            next = Robolectric.buildActivity(MainActivity.class).setup().get();
            collect(next.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("Super Deals"));
        assertFalse(shown.contains("Mega Deals"));

        end = System.currentTimeMillis() + 10000;
        while (!shown.contains("Mega Deals") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            shown.clear();
            collect(next.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), shown.contains("Mega Deals"));
    }

    static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
