package floor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wishlist.WishListTestEnv.await;
import static wishlist.WishListTestEnv.find;
import static wishlist.WishListTestEnv.openWishList;
import static wishlist.WishListTestEnv.signIn;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.alibaba.global.floorcontainer.widget.FloorPagedListAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.shell.MainActivity;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import app.data.resource.NetworkState;
import app.feature.adapter.FloorAdapter;
import app.feature.adapter.FloorAdapterManager;
import app.feature.floor.Floor;
import floor.parse.UltronFloorViewModel;
import server.ApiAnswer;
import server.ApiError;
import server.ServerStandIn;

/**
 * The floor page's loading and retry rows, on the wish list (a PagedFloorViewModel): the row shows
 * while the next page loads, a failed page leaves a retry row, and its tap asks again; a pull
 * reloads the first page.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedFloorRowsTest {
    private static final String API = "mtop.fx.app.wishlist.getItemList";

    @Test
    public void nextPageShowsLoadingThenRetryRowAndATapRetries() throws Exception {
        // the input: the server answers the buyer's three wishes two to a page; the first ask for
        // the second page waits for the gate and fails
        CountDownLatch gate = new CountDownLatch(1);
        AtomicInteger nextPageAsks = new AtomicInteger();
        Field field = ServerStandIn.class.getDeclaredField("answers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, ApiAnswer> answers = (Map<String, ApiAnswer>) field.get(ServerStandIn.get());
        ApiAnswer real = answers.get(API);
        answers.put(API, (request, data) -> {
            JSONObject out = (JSONObject) real.answer(request, data);
            if (request.param("itemCursor") == null) {
                JSONArray items = out.getJSONArray("wishItemList");
                out.put("wishItemList", new JSONArray(items.subList(0, 2)));
                out.put("itemCursor", "2");
            } else if (nextPageAsks.incrementAndGet() == 1) {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                throw new ApiError("FAIL_SYS_SERVICE_UNAVAILABLE", "Service unavailable");
            }
            return out;
        });

        signIn();
        MainActivity activity = openWishList();
        View screen = activity.getWindow().getDecorView();
        await(() -> find(screen, "Leather Sandals") != null && nextPageAsks.get() == 1);
        assertNotNull(find(screen, "Mini Crossbody Bag"));
        RecyclerView list = shown(screen, RecyclerView.class);
        // while the second page loads, the list ends in a loading row
        await(() -> atEnd(list) && shown(screen, ProgressBar.class) != null);
        assertNotNull(shown(screen, ProgressBar.class));
        assertTrue(find(screen, "Retry") == null);

        gate.countDown();
        await(() -> atEnd(list) && find(screen, "Retry") != null);
        assertNotNull(find(screen, "Service unavailable"));
        assertTrue(shown(screen, ProgressBar.class) == null);
        assertTrue(find(screen, "Linen Midi Skirt") == null);

        find(screen, "Retry").performClick();
        await(() -> atEnd(list) && find(screen, "Linen Midi Skirt") != null);
        assertNotNull(find(screen, "Linen Midi Skirt"));
        assertEquals(2, nextPageAsks.get());
        assertFalse(find(screen, "Retry") != null);
    }

    @Test
    public void pullToRefreshAsksForTheFirstPageAgain() throws Exception {
        AtomicInteger firstPageAsks = new AtomicInteger();
        Field field = ServerStandIn.class.getDeclaredField("answers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, ApiAnswer> answers = (Map<String, ApiAnswer>) field.get(ServerStandIn.get());
        ApiAnswer real = answers.get(API);
        answers.put(API, (request, data) -> {
            if (request.param("itemCursor") == null) {
                firstPageAsks.incrementAndGet();
            }
            return real.answer(request, data);
        });

        signIn();
        MainActivity activity = openWishList();
        View screen = activity.getWindow().getDecorView();
        await(() -> find(screen, "Leather Sandals") != null && firstPageAsks.get() == 1);
        FloorContainerView floors = shown(screen, FloorContainerView.class);
        assertTrue(floors.isEnabled());

        // the user's pull ends in the refresh layout's listener
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(floors)).onRefresh();
        await(() -> firstPageAsks.get() == 2 && find(screen, "Leather Sandals") != null);
        assertEquals(2, firstPageAsks.get());
        assertNotNull(find(screen, "Leather Sandals"));
    }

    @Test
    public void aPageThatArrivesWhileTheLeadingRowShowsIsInsertedBelowIt() {
        FloorAdapter.LoadCallback loads = new FloorAdapter.LoadCallback() {
            public void loadInitial(boolean again) { }
            public void loadBefore(boolean again) { }
            public void loadAfter(boolean again) { }
        };
        FloorPagedListAdapter adapter = new FloorPagedListAdapter(new FloorAdapterManager(loads), loads);
        List<String> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        // the leading row shows while the earlier page loads, then the page of two floors arrives
        adapter.setBeforeState(NetworkState.Companion.getRunning());
        List<Floor> floors = Arrays.asList(floor("Mini Crossbody Bag"), floor("Leather Sandals"));
        PagedList<Floor> page = new PagedList.Builder<>(new PositionalDataSource<Floor>() {
            @Override
            public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<Floor> callback) {
                callback.onResult(floors, 0, floors.size());
            }

            @Override
            public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<Floor> callback) {
                callback.onResult(Collections.emptyList());
            }
        }, 2).setNotifyExecutor(Runnable::run).setFetchExecutor(Runnable::run).build();
        adapter.setFloors(page);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("0+1", "1+2"), inserted);
        assertEquals(floors.get(0), adapter.getFloor(1));
    }

    private static Floor floor(String title) {
        JSONObject fields = new JSONObject();
        fields.put("title", title);
        JSONObject data = new JSONObject();
        data.put("fields", fields);
        return new UltronFloorViewModel(new DMComponent(title, data, "native", null), "native", "wish_item", "");
    }

    /** Scrolls the list to its last row, as the user does. */
    private static boolean atEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private static <T extends View> T shown(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shown(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
